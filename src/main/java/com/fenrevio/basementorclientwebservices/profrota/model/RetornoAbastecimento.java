package com.fenrevio.basementorclientwebservices.profrota.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Fuelings reported by the fleet-card service (ProFrota JSON): each record has the vehicle, the
 * driver, the filling station and the fuels supplied.
 */
public class RetornoAbastecimento {

    /**
     * One fuel supplied: the fuel code, quantity, kind and values.
     */
    @Getter
    @Setter
    public static class Item {

        private String identificador;
        private Double quantidade;
        private Tipo tipo;
        private Double valorTotal;
        private Double valorUnitario;
    }

    /**
     * Kind of the item, with its code and description.
     */
    @Getter
    @Setter
    public static class Tipo {

        private Integer codigo;
        private String descricao;
    }

    /**
     * One fueling: date ("yyyy-MM-dd HH:mm:ss.SSS"), odometer or hour meter, its id at the
     * service and what was supplied.
     */
    @Getter
    @Setter
    public static class Registro {

        private String data;
        private Double hodometro;
        private Double horimetro;
        private Long identificador;
        private List<RetornoAbastecimento.Item> items;
        private Motorista motorista;
        private PontoVenda pontoVenda;
        private Veiculo veiculo;
    }

    @Getter
    @Setter
    public static class Motorista {

        private String cpf;
    }

    @Getter
    @Setter
    public static class Veiculo {

        private String placa;
    }

    /**
     * The filling station.
     */
    @Getter
    @Setter
    public static class PontoVenda {

        private String cnpj;
        private String razaoSocial;
        private Endereco endereco;
    }

    @Getter
    @Setter
    public static class Endereco {

        private String logradouro;
        private Integer numero;
        private String bairro;
        private String cep;
        private String uf;
        private String complemento;
        private String municipio;
        private Double latitude;
        private Double longitude;
    }
}
