package com.fenrevio.touchvomodel.vo.colaborador.web;

import com.fenrevio.touchvomodel.vo.eventocolaborador.web.DTOEventoColaborador;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaborador {

    private List<DTOEventoColaborador> eventos;

    @Getter
    @Setter
    public static class DTOImagemPessoa {

        private String image;

        public DTOImagemPessoa() {
        }
    }
}
