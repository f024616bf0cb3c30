package com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Batch of EFD-Reinf events for the asynchronous reception (envioLoteEventosAssincrono
 * v1_00_00, layout 2.01.02): the taxpayer and the signed event documents.
 */
@Getter
@Setter
public class Reinf2 {

    /**
     * 1 = CNPJ, 2 = CPF.
     */
    private String tpInsc;
    private String nrInsc;
    private List<Evento> eventos = new ArrayList<>();

    /**
     * One event of the batch: its Id and its signed document.
     */
    @Getter
    @Setter
    public static class Evento {

        private String id;
        private String xml;
    }
}
