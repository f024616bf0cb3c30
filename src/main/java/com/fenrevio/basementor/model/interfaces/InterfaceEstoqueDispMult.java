package com.fenrevio.basementor.model.interfaces;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public interface InterfaceEstoqueDispMult<T> {

    List<InterfaceEstoqueDispMult.Rule> getRulesAvaliacao();

    String getSource();

    String getSourcesAvaliacao();

    public static class Rule<T> {

        public boolean isValid(Object value, Double doubleValue) {
            // DRAFT-BODY
            return false;
        }
    }

    @Getter
    @Setter
    public static class Source {

        private Double quantidadeAvaliacao;

        public Source() {
        }
    }
}
