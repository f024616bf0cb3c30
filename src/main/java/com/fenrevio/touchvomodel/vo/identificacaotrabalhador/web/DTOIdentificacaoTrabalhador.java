package com.fenrevio.touchvomodel.vo.identificacaotrabalhador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIdentificacaoTrabalhador {

    private Long identificador;
    private Long processoIdentificador;
    private Long esocInfoTributosDecorrentesProcessoTrabIdentificador;
}
