package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the cargo insurance registration (averbação) of a CT-e: when registered, the
 * insurance data with the registration number.
 */
@Getter
@Setter
public class Retorno {

    private Averbado averbado;

    @Getter
    @Setter
    public static class Averbado {

        private List<DadosSeguro> dadosSeguro = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DadosSeguro {

        private String numeroAverbacao;
    }
}
