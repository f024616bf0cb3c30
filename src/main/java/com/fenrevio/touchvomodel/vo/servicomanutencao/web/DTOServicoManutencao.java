package com.fenrevio.touchvomodel.vo.servicomanutencao.web;


public class DTOServicoManutencao {
}
