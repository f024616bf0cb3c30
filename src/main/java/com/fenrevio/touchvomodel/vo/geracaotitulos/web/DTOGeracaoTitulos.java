package com.fenrevio.touchvomodel.vo.geracaotitulos.web;

import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import lombok.Getter;
import lombok.Setter;

public class DTOGeracaoTitulos {

    @Getter
    @Setter
    public static class DTOTituloGeracaoTitulos {

        private Double selecionado;
        private DTOTitulo titulo;
        private Short tituloBaixado;

        public DTOTituloGeracaoTitulos() {
        }
    }
}
