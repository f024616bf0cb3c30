package com.fenrevio.touchvomodel.vo.producaoapuracaoanaliseleite.web;


public class DTOProducaoApuracaoAnaliseLeite {
}
