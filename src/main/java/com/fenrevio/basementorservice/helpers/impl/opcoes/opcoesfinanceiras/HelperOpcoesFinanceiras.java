/*
 * Holds an OpcoesFinanceiras record and resolves CarteiraCobranca wallets from it and from other
 * records. build stores the record on the component instance and returns this helper.
 * getCarteiraCobranca and the last fallback of getCarteiraCobrancaDestino read the record through
 * get, so build must run first. getItens adapts its OpcoesFinanceirasOp rows into
 * ModelOpDinamicasInterface items.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesFinanceirasOp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesFinanceiras implements AbstractHelper<OpcoesFinanceiras> {

    private OpcoesFinanceiras opcoesFinanceiras;

    @Override
    public HelperOpcoesFinanceiras build(OpcoesFinanceiras opcoesFinanceiras) {
        this.opcoesFinanceiras = opcoesFinanceiras;
        return this;
    }

    @Override
    public OpcoesFinanceiras get() {
        return opcoesFinanceiras;
    }

    /**
     * pagRec selects the wallet. When isEquals reports it equal to 0, getCarteiraCobrancaTitPag is
     * returned; any other value, for example 1, gives getCarteiraCobranca.
     */
    public CarteiraCobranca getCarteiraCobranca(short pagRec) {
        if (ToolMethods.isEquals(pagRec, (short) 0)) {
            return get().getCarteiraCobrancaTitPag();
        }
        return get().getCarteiraCobranca();
    }

    /**
     * Runs the same lookup with no payment condition, so only the person's wallet or the options'
     * destination wallet can come back.
     */
    public CarteiraCobranca getCarteiraCobrancaDestino(Pessoa p) {
        return getCarteiraCobrancaDestino(p, null);
    }

    /**
     * Returns the first wallet found, in this order: the one in the person's financial data, then
     * the payment condition's destination wallet, then the stored options' destination wallet. A
     * null person, null financial data, or a null wallet each falls through to the next step. The
     * final step returns whatever the options hold, which may itself be null.
     */
    public CarteiraCobranca getCarteiraCobrancaDestino(Pessoa p, CondicoesPagamento cp) {
        if ((p != null) && (p.getPessoaDadosFinanceiros() != null) && (p.getPessoaDadosFinanceiros().getCarteiraCobranca() != null)) {
            return p.getPessoaDadosFinanceiros().getCarteiraCobranca();
        } else if ((cp != null) && (cp.getCartCobrancaDestino() != null)) {
            return cp.getCartCobrancaDestino();
        } else {
            return get().getCarteiraCobrancaDestino();
        }
    }

    public OpcoesFinanceiras getOpcoesDefault(Empresa empresa) {
        OpcoesFinanceiras opcoesDefault = new OpcoesFinanceiras();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    /**
     * Returns one adapter per row, in order, or an empty list when no record is held or its rows
     * fail isWithData. Adapters read their row on each call and map codigo to getChave.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoesFinanceiras) && TMethods.isWithData(opcoesFinanceiras.getOpcoesFinanceirasOp())) {
            for (OpcoesFinanceirasOp opcoesMobileOp : opcoesFinanceiras.getOpcoesFinanceirasOp()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {

                    @Override
                    public String getValor() {
                        return opcoesMobileOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesMobileOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesMobileOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesMobileOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }
        return options;
    }

}
