/*
 * Resolves a CFOP record from an operation's direction, its origin and destination states, and a
 * fiscal model. A private method builds a code made of a leading digit, a dot and the model's cfop
 * suffix, and ServiceCfop.findByCodigo looks that code up. The leading digit follows the CFOP
 * scheme: 1/2/3 for incoming and 5/6/7 for outgoing. The isOperacao checks read that digit back
 * from a stored code. build and get keep one Cfop in a field of this shared component, separate
 * from the lookup methods.
 */
package com.fenrevio.basementorservice.helpers.impl.cfop;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.interfaces.ServiceCfop;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperCfop implements AbstractHelper<Cfop> {

    private Cfop cfop;

    @Autowired
    private ServiceCfop serviceCfop;

    @Override
    public HelperCfop build(Cfop cfop) {
        this.cfop = cfop;
        return this;
    }

    @Override
    public Cfop get() {
        return cfop;
    }

    public Cfop getCfop(NaturezaOperacao naturezaOperacao, UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, ModeloFiscal modeloFiscal) {
        return this.getCfop(naturezaOperacao, ufOrigem, ufDestino, modeloFiscal, null);
    }

    /**
     * Returns null when any of the four required inputs is null. indPresenca may be null and only
     * affects outgoing codes.
     */
    public Cfop getCfop(NaturezaOperacao naturezaOperacao,
                        UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino,
                        ModeloFiscal modeloFiscal, EnumConstNFeIndicadorPresConsumidor indPresenca) {
        if (naturezaOperacao == null || ufOrigem == null || ufDestino == null || modeloFiscal == null) {
            return null;
        }
        // 1 = saida
        if (ToolMethods.isEquals(naturezaOperacao.getEntradaSaida(), Short.valueOf((short) 1))) {
            String codigo = this.getCodigoSaida(ufOrigem, ufDestino, modeloFiscal, indPresenca);
            return serviceCfop.findByCodigo(codigo);
        } else {
            String codigo = this.getCodigoEntrada(ufOrigem, ufDestino, modeloFiscal);
            return serviceCfop.findByCodigo(codigo);
        }
    }

    /**
     * Same as the NaturezaOperacao variant, except the direction comes from an enum. entradaSaida
     * is not null-checked, and null falls into the incoming branch.
     */
    public Cfop getCfop(EnumConstNatOpEntSaidaFaturamento entradaSaida, UnidadeFederativa ufOrigem,
                        UnidadeFederativa ufDestino, ModeloFiscal modeloFiscal, EnumConstNFeIndicadorPresConsumidor indPresenca) {
        if (ufOrigem == null || ufDestino == null || modeloFiscal == null) {
            return null;
        }
        if (ToolMethods.isEquals(entradaSaida, EnumConstNatOpEntSaidaFaturamento.ENT_SAI_FATURAMENTO_SAIDA)) {
            String codigo = this.getCodigoSaida(ufOrigem, ufDestino, modeloFiscal, indPresenca);
            return serviceCfop.findByCodigo(codigo);
        } else {
            String codigo = this.getCodigoEntrada(ufOrigem, ufDestino, modeloFiscal);
            return serviceCfop.findByCodigo(codigo);
        }
    }

    public Cfop getCfop(EnumConstNatOpEntSaidaFaturamento entradaSaida, UnidadeFederativa ufOrigem,
                        UnidadeFederativa ufDestino, ModeloFiscal modeloFiscal) {
        return this.getCfop(entradaSaida, ufOrigem, ufDestino, modeloFiscal, null);
    }

    /**
     * Prefix checks run in order: tipoCfop 2 gives "3.", tipoCfop 1 gives "7.", different states
     * without OPERACAO_PRESENCIAL give "6.", and anything else gives "5.". For example, with
     * tipoCfop null, two different states, indPresenca null and suffix 102, the result is "6.102".
     * The same states with OPERACAO_PRESENCIAL give "5.102".
     */
    private String getCodigoSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufDestino,
                                  ModeloFiscal mod, EnumConstNFeIndicadorPresConsumidor indPresenca) {
        String codigo = "";
        if (mod.getTipoCfop() != null && mod.getTipoCfop() == 2) {
            codigo = "3.";
        } else if (mod.getTipoCfop() != null && mod.getTipoCfop() == 1) {
            codigo = "7.";
        } else if (!ufEmpresa.equals(ufDestino) && !ToolMethods.isEquals(indPresenca, EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL)) {
            if (!ufEmpresa.equals(ufDestino)) {
                codigo = "6.";
            } else {
                codigo = "7.";
            }
        } else {
            codigo = "5.";
        }
        codigo += mod.getCfop();
        return codigo;
    }

    /**
     * Prefix checks run in order: tipoCfop 2 gives "3.", tipoCfop 1 gives "7.", then equal states
     * give "1." and different states give "2.". For example, with tipoCfop null, equal states and
     * suffix 102, the result is "1.102". State comparison relies on UnidadeFederativa.equals.
     */
    private String getCodigoEntrada(UnidadeFederativa ufOrigem,
                                    UnidadeFederativa ufDestino, ModeloFiscal mod) {
        String codigo;

        if (mod.getTipoCfop() != null && mod.getTipoCfop() == 2) {
            codigo = "3.";
        } else if (mod.getTipoCfop() != null && mod.getTipoCfop() == 1) {
            codigo = "7.";
        } else if (ufOrigem.equals(ufDestino)) {
            codigo = "1.";
        } else if (!ufOrigem.equals(ufDestino)) {
            codigo = "2.";
        } else {
            codigo = "3.";
        }
        codigo += mod.getCfop();
        return codigo;
    }

    /**
     * Has no null guard, unlike getCfop, so callers must pass a non-null ufOrigem and mod.
     */
    public Cfop geCfopEntrada(UnidadeFederativa ufOrigem,
                              UnidadeFederativa ufDestino, ModeloFiscal mod) {
        String codigo = this.getCodigoEntrada(ufOrigem, ufDestino, mod);
        return serviceCfop.findByCodigo(codigo);
    }

    /**
     * Has no null guard, unlike getCfop, so callers must pass a non-null ufOrigem and mod before
     * the outgoing code is built.
     */
    public Cfop geCfopSaida(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino,
                            ModeloFiscal mod, EnumConstNFeIndicadorPresConsumidor indPresenca) {
        String codigo = this.getCodigoSaida(ufOrigem, ufDestino, mod, indPresenca);
        return serviceCfop.findByCodigo(codigo);
    }


    /**
     * True for codes starting with 3 or 7; false for a null Cfop.
     */
    public boolean isOperacaoExterior(Cfop c) {
        if (c == null) {
            return false;
        }
        return isOperacaoExteriorExportacao(c) || isOperacaoExteriorImportacao(c);
    }

    public boolean isOperacaoExteriorImportacao(Cfop c) {
        if (c == null) {
            return false;
        }
        // A non-null Cfop must carry a non-null codigo here. Codes starting with 3 are incoming
        // from abroad.
        if (c.getCodigo().startsWith("3")) {
            return true;
        }
        return false;
    }

    public boolean isOperacaoExteriorExportacao(Cfop c) {
        if (c == null) {
            return false;
        }
        // Codes starting with 7 are outgoing abroad.
        if (c.getCodigo().startsWith("7")) {
            return true;
        }
        return false;
    }

    /**
     * Codes starting with 2 (incoming) or 6 (outgoing) are treated as interstate.
     */
    public boolean isOperacaoInterestadual(Cfop c) {
        if (c == null) {
            return false;
        }
        if (c.getCodigo().startsWith("2") || c.getCodigo().startsWith("6")) {
            return true;
        }
        return false;
    }

    /**
     * Codes starting with 1 (incoming) or 5 (outgoing) are treated as within one state.
     */
    public boolean isOperacaoEstadual(Cfop c) {
        if (c == null) {
            return false;
        }
        if (c.getCodigo().startsWith("1") || c.getCodigo().startsWith("5")) {
            return true;
        }
        return false;
    }

}
