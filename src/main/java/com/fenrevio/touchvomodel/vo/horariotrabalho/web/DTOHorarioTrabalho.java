/*
 * Describes a work schedule as days made of timed periods, plus overtime rows whose type comes
 * from DTOEmpresaRh, with a dataInicial and dataFinal pair.
 */
package com.fenrevio.touchvomodel.vo.horariotrabalho.web;

import com.fenrevio.touchvomodel.vo.empresarh.web.DTOEmpresaRh;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOHorarioTrabalho {

    private Long identificador;
    private Date dataInicial;
    private Date dataFinal;
    private Long esocCadastroHorarioIdentificador;
    /**
     * The two revezamento hour totals are stored rather than derived from diaHorarioTrabalho, so
     * they stay unchanged when only the days are edited.
     */
    private Double horasFolgasRevezamento;
    private Double horasTrabalhadasRevezamento;
    private Long turnoDeTrabalhoIdentificador;
    private Date dataCadastro;
    private String descricao;
    private String descricaoHorario;
    private Long empresaIdentificador;
    private List<DTOHorarioTrabalho.DTODiaHorarioTrabalho> diaHorarioTrabalho = new ArrayList<>();
    private List<DTOEmpresaRh.DTOHoraExtraHorTrab> horasExtras = new ArrayList<>();

    @Getter
    @Setter
    public static class DTODiaHorarioTrabalho {

        private Long identificador;
        private Date dataHorTrab;
        private List<DTOHorarioTrabalho.DTOPeriodoHorTrab> periodosTrabalho = new ArrayList<>();
        /**
         * Stored rather than computed from periodosTrabalho, so a caller that edits the periods
         * must also set this total.
         */
        private Double totalHorasDia;
    }

    @Getter
    @Setter
    public static class DTOPeriodoHorTrab {

        private Long identificador;
        private Double horaFinal;
        private Double horaInicial;
        private Short tipoTempo;
    }
}
