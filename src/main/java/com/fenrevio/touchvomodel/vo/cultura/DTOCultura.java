package com.fenrevio.touchvomodel.vo.cultura;


public class DTOCultura {
}
