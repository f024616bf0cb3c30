package com.fenrevio.touchvomodel.vo.filhosalfamiliacolab.web;


public class DTOFilhoSalFamiliaColab {
}
