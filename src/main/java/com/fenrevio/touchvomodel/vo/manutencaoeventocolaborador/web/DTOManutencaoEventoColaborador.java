package com.fenrevio.touchvomodel.vo.manutencaoeventocolaborador.web;


public class DTOManutencaoEventoColaborador {

    public static class DTOItemManutencaoEventoColaborador {
    }
}
