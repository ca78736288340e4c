// Stand-in for net.minecraft.world.level.block.WeatheringCopper: copper blocks ageing in four stages.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.level.block.state.BlockState;

public interface WeatheringCopper {
    /** getPrevious(state): the state one stage less oxidised, if any */
    static Optional<BlockState> m_154899_(BlockState state) {
        List<Block> chain = List.of(Blocks.f_152504_, Blocks.f_152503_, Blocks.f_152502_, Blocks.f_152501_);
        int i = chain.indexOf(state.m_60734_());
        return i > 0 ? Optional.of(chain.get(i - 1).m_49966_()) : Optional.empty();
    }
}
