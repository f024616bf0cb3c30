package com.fenrevio.basementor.model.interfaces;


public interface InterfaceVO {
}
