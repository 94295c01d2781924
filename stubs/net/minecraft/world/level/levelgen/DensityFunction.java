// Stand-in for Minecraft's net.minecraft.world.level.levelgen.DensityFunction.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    double compute(FunctionContext context);

    void fillArray(double[] output, ContextProvider contextProvider);

    DensityFunction mapAll(Visitor visitor);

    double minValue();

    double maxValue();

    KeyDispatchDataCodec<? extends DensityFunction> codec();

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    interface ContextProvider {
        FunctionContext forIndex(int index);
    }

    interface Visitor {
        DensityFunction apply(DensityFunction function);
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }

    interface SimpleFunction extends DensityFunction {
        @Override
        default void fillArray(double[] output, ContextProvider contextProvider) {
            for (int i = 0; i < output.length; i++) {
                output[i] = compute(contextProvider.forIndex(i));
            }
        }

        @Override
        default DensityFunction mapAll(Visitor visitor) {
            return visitor.apply(this);
        }

        /**
         * Gives null here; in the game each function supplies its own codec, and SimpleFunction
         * has no default for it.
         */
        @Override
        default KeyDispatchDataCodec<? extends DensityFunction> codec() {
            return null;
        }
    }
}
