package com.fenrevio.touchvomodel.vo.horariotrabalho.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOHorarioTrabalho {

    private Long identificador;
    private Date dataInicial;
    private Date dataFinal;
    private Long esocCadastroHorarioIdentificador;
    private Double horasFolgasRevezamento;
    private Double horasTrabalhadasRevezamento;
    private Long turnoDeTrabalhoIdentificador;
    private Date dataCadastro;
    private String descricao;
    private String descricaoHorario;
    private Long empresaIdentificador;
}
