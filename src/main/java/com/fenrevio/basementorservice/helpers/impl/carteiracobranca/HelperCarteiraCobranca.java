/*
 * Exposes a billing portfolio's options as generic dynamic-option entries. A caller first passes a
 * CarteiraCobranca to build. getItens then wraps each CarteiraCobrancaOp of that portfolio in an
 * anonymous ModelOpDinamicasInterface.
 */
package com.fenrevio.basementorservice.helpers.impl.carteiracobranca;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CarteiraCobrancaOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * build stores the object for the calling thread and returns the bean itself, so get and getItens
 * read whatever carteira that thread last built.
 */
@Component
public class HelperCarteiraCobranca implements AbstractHelper<CarteiraCobranca> {

    /**
     * Holding the value per thread keeps concurrent callers of this shared bean from seeing each
     * other's carteira. The value stays set on a thread until build is called again, because
     * nothing here removes it.
     */
    private final ThreadLocal<CarteiraCobranca> carteiraCobrancaAtual = new ThreadLocal<>();

    @Override
    public CarteiraCobranca get() {
        return carteiraCobrancaAtual.get();
    }

    @Override
    public HelperCarteiraCobranca build(CarteiraCobranca object) {
        carteiraCobrancaAtual.set(object);
        return this;
    }

    /**
     * Returns a new list on each call. The list is empty when nothing was built on this thread or
     * the carteira has no options.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        CarteiraCobranca carteiraCobranca = carteiraCobrancaAtual.get();
        if (TMethods.isNotNull(carteiraCobranca)) {
            if (TMethods.isWithData(carteiraCobranca.getOpcoesCarteiraCobrancaOp())) {
                for (final CarteiraCobrancaOp opcoesOp : carteiraCobranca.getOpcoesCarteiraCobrancaOp()) {
                    // The wrapper reads through to the captured op on every call instead of
                    // copying its values. The key is the op's codigo.
                    ModelOpDinamicasInterface opcao = new ModelOpDinamicasInterface() {
                        @Override
                        public String getValor() {
                            return opcoesOp.getValor();
                        }

                        @Override
                        public String getChave() {
                            return opcoesOp.getCodigo();
                        }

                        @Override
                        public String getObservacao() {
                            return opcoesOp.getObservacao();
                        }

                        @Override
                        public Long getIdentificador() {
                            return opcoesOp.getIdentificador();
                        }
                    };
                    options.add(opcao);
                }
            }
        }
        return options;
    }
}
