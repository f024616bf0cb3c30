package com.fenrevio.basementorclientwebservices.nfe.model.dto;

import com.fenrevio.basementor.model.vo.Evento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFDistribuicaoProcEventoNFe {

    private Evento evento;
}
