package com.fenrevio.basementorclientwebservices.profrota.model;

import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.Veiculo;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class RetornoAbastecimento {

    @Getter
    @Setter
    public static class Item {

        private String identificador;
        private Double quantidade;
        private Short tipo;
        private Integer valorTotal;
        private Integer valorUnitario;
    }

    @Getter
    @Setter
    public static class Registro {

        private String data;
        private String hodometro;
        private String horimetro;
        private Boolean identificador;
        private List<RetornoAbastecimento.Item> items;
        private Motorista motorista;
        private String pontoVenda;
        private Veiculo veiculo;
    }
}
