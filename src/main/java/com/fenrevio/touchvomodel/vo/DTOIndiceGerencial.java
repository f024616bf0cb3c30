package com.fenrevio.touchvomodel.vo;


public class DTOIndiceGerencial {
}
