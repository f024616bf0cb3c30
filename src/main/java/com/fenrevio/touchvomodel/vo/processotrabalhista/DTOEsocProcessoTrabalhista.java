/*
 * Carries one eSocial labour lawsuit record, with its child rows in four typed lists plus a list
 * of pre-event identifiers. Every list starts as an empty ArrayList, so a new object can be filled
 * through the getters without null checks. Each child type repeats
 * processoTrabalhistaIdentificador, so a child records its parent both by list membership and by
 * id, and nothing here keeps the two in agreement.
 */
package com.fenrevio.touchvomodel.vo.processotrabalhista;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocProcessoTrabalhista {

    private Long identificador;
    private Date competenciaFinal;
    private Date competenciaInicial;
    private String nrProcTrab;
    private List<DTOEsocProcessoTrabalhista.DTOEsocProcTrabAbono> abonos = new ArrayList<>();
    private List<DTOEsocProcessoTrabalhista.DTOEsocProcTrabBaseCalculo> baseCalculoContribPrevidenciarias = new ArrayList<>();
    private List<DTOEsocProcessoTrabalhista.DTOEsocProcTrabInfoFGTS> informacoesFGTS = new ArrayList<>();
    private List<DTOEsocProcessoTrabalhista.DTOEsocProcTrabRemuneracao> remuneracoes = new ArrayList<>();
    /**
     * Holds only Long ids, not event objects.
     */
    private List<Long> preEventosEsocial = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOEsocProcTrabAbono {

        private Long identificador;
        private Long processoTrabalhistaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOEsocProcTrabBaseCalculo {

        private Long identificador;
        private Long processoTrabalhistaIdentificador;
        /**
         * perRef and both base values are Strings, not dates or numbers, so any formatting or
         * parsing happens outside this class.
         */
        private String perRef;
        private String vrBcCp13;
        private String vrBcCpMensal;
    }

    @Getter
    @Setter
    public static class DTOEsocProcTrabInfoFGTS {

        private Long identificador;
        private Long processoTrabalhistaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOEsocProcTrabRemuneracao {

        private Long identificador;
        private Long processoTrabalhistaIdentificador;
    }
}
