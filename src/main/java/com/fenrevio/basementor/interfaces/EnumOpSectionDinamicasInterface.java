package com.fenrevio.basementor.interfaces;


public interface EnumOpSectionDinamicasInterface {
}
