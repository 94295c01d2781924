// Stand-in for Minecraft's net.minecraft.world.level.levelgen.DensityFunctions: constants and a Y gradient.
package net.minecraft.world.level.levelgen;

public final class DensityFunctions {
    private DensityFunctions() {
    }

    public static DensityFunction zero() {
        return constant(0.0);
    }

    public static DensityFunction constant(double value) {
        return new Constant(value);
    }

    public static DensityFunction yClampedGradient(int fromY, int toY, double fromValue, double toValue) {
        return new YClampedGradient(fromY, toY, fromValue, toValue);
    }

    public interface BeardifierOrMarker extends DensityFunction {
    }

    record Constant(double value) implements DensityFunction.SimpleFunction {
        @Override
        public double compute(FunctionContext context) {
            return this.value;
        }

        @Override
        public double minValue() {
            return this.value;
        }

        @Override
        public double maxValue() {
            return this.value;
        }
    }

    record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements DensityFunction.SimpleFunction {
        @Override
        public double compute(FunctionContext context) {
            double progress = Math.min(1.0, Math.max(0.0, (context.blockY() - this.fromY) / (double) (this.toY - this.fromY)));
            return this.fromValue + (this.toValue - this.fromValue) * progress;
        }

        @Override
        public double minValue() {
            return Math.min(this.fromValue, this.toValue);
        }

        @Override
        public double maxValue() {
            return Math.max(this.fromValue, this.toValue);
        }
    }
}
