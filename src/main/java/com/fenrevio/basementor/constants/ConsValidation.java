package com.fenrevio.basementor.constants;


public interface ConsValidation {
}
