package com.fenrevio.touchvomodel.vo.titulo.web;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTitulo implements DTOObjectInterface {

    private String historicoSugerido;
    private Long identificador;
    private List<DTOLancamentoCtbGerencial> lancCtbGerencial;
    private Double valor;
}
