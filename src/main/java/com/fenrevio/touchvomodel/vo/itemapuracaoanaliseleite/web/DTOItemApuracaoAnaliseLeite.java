package com.fenrevio.touchvomodel.vo.itemapuracaoanaliseleite.web;


public class DTOItemApuracaoAnaliseLeite {
}
