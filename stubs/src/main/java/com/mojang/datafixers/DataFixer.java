// Stand-in for DataFixerUpper's DataFixer: config holders only keep one.
package com.mojang.datafixers;

public interface DataFixer {
}
