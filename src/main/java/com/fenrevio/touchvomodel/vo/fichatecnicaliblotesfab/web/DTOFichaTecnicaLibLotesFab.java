package com.fenrevio.touchvomodel.vo.fichatecnicaliblotesfab.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFichaTecnicaLibLotesFab {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long liberacaoLotesFabIdentificador;
}
