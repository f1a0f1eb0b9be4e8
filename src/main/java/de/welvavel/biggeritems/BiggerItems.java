package de.welvavel.biggeritems;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's entry point. Its client handlers are found through their own subscriber annotation.
 */
@Mod("biggeritems")
public class BiggerItems {
}
