// Stand-in for Minecraft's WeatherData: plain state only.
package net.minecraft.world.level.saveddata;

public class WeatherData {
    public int rainTime, thunderTime;
    public boolean raining, thundering;

    public void setRainTime(int rainTime) { this.rainTime = rainTime; }
    public void setThunderTime(int thunderTime) { this.thunderTime = thunderTime; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
}
