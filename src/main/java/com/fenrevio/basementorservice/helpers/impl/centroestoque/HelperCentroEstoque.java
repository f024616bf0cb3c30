/*
 * Chooses the stock center for orders, invoices, NFC-e items and pre-billing items. Most overloads
 * pull the product, operation nature, customer or supplier, and partner person out of the item's
 * parent document. They then pass these to an overload that delegates to
 * ServiceParamCentroEstoqueImpl.getCentroEstoque. Several item overloads first return a center
 * already set on the order, the pre-billing or the item, and search the parameters only when none
 * is set. build and get hold one CentroEstoque in a plain field of this bean.
 */
package com.fenrevio.basementorservice.helpers.impl.centroestoque;

import com.fenrevio.basementor.constants.enums.paramcentroestoque.EnumConstParamCenEstEntSai;
import com.fenrevio.basementor.model.deprecated.PreFaturamentoPed;
import com.fenrevio.basementor.model.deprecated.PreFaturamentoPedItem;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.paramcentroestoque.ServiceParamCentroEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperCentroEstoque implements AbstractHelper<CentroEstoque> {

    /**
     * This is a plain field, so every caller of this bean shares it across threads.
     */
    private CentroEstoque centroEstoque;
    @Autowired
    private ServiceParamCentroEstoqueImpl serviceCentroEstoqueImpl;

    @Override
    public HelperCentroEstoque build(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
        return this;
    }

    @Override
    public CentroEstoque get() {
        return this.centroEstoque;
    }

    /**
     * Returns null without querying when unidadeFat is null. Otherwise both the customer and the
     * person come from the billing unit.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFat) {
        if (unidadeFat == null) {
            return null;
        }
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao,
                unidadeFat.getCliente(), unidadeFat.getPessoa());
    }

    /**
     * A null billing unit passes a null customer. The person comes from the argument, not from the
     * unit.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFat, Pessoa pessoa) {
        Cliente cliente = null;
        if (unidadeFat != null) {
            cliente = unidadeFat.getCliente();
        }
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao,
                cliente, pessoa);
    }

    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            NaturezaOperacao naturezaOperacao, Cliente cliente, Pessoa parceiro) {
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao,
                cliente, parceiro);
    }

    /**
     * unidadeFat must be non-null, because getFornecedor is called on it without a check.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            NaturezaOperacao naturezaOperacao, UnidadeFatFornecedor unidadeFat, Pessoa parceiro) {
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao,
                unidadeFat.getFornecedor(), parceiro);
    }

    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            NaturezaOperacao naturezaOperacao, Fornecedor fornecedor, Pessoa parceiro) {
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, naturezaOperacao,
                fornecedor, parceiro);
    }

    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoesEstoque, Empresa empresa, Produto produto, Usuario usuario,
            EnumConstParamCenEstEntSai tipoParam) {
        return serviceCentroEstoqueImpl.getCentroEstoque(opcoesEstoque, empresa, produto, usuario, tipoParam);
    }

    public CentroEstoque getCentroEstoque(Empresa empresa, Produto produto, EnumConstParamCenEstEntSai tipoParam) {
        return serviceCentroEstoqueImpl.getCentroEstoque(empresa, produto, tipoParam);
    }

    /**
     * The person defaults to the billing unit's person. When the item has no invoice, the unit,
     * person and nature are all passed as null.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opcoes, ItemNotaFiscalPropria item,
            Usuario usuario) {
        UnidadeFatCliente unid = null;
        Pessoa pessoa = null;
        NaturezaOperacao nat = null;

        if (item.getNotaFiscalPropria() != null) {
            if (item.getNotaFiscalPropria().getUnidadeFatCliente() != null) {
                unid = item.getNotaFiscalPropria().getUnidadeFatCliente();
            }
        }
        if (unid != null) {
            pessoa = unid.getPessoa();
        }
        if (item.getNotaFiscalPropria() != null) {
            nat = item.getNotaFiscalPropria().getNaturezaOperacao();
        }
        return getCentroEstoque(opcoes, empresa, item.getProduto(), usuario, nat, unid, pessoa);
    }

    /**
     * The caller supplies the partner person. The operation nature comes from the item, not from
     * its invoice.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opcoes, ItemNotaTerceiros item,
            Usuario usuario, Pessoa pessoa) {

        UnidadeFatFornecedor unid = null;

        if (item.getNotaFiscalTerceiros() != null) {
            if (item.getNotaFiscalTerceiros().getUnidadeFatFornecedor() != null) {
                unid = item.getNotaFiscalTerceiros().getUnidadeFatFornecedor();
            }
        }
        NaturezaOperacao nat = item.getNaturezaOperacao();

        return getCentroEstoque(opcoes, empresa, item.getProduto(), usuario, nat, unid, pessoa);

    }

    /**
     * The partner comes first from the third-party stock of the first grade entry. Only when that
     * gives none does it fall back to the supplier billing unit's person. getGrade must be
     * non-null, since isEmpty is called on it.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opcoes, ItemNotaTerceiros item,
            Usuario usuario) {
        UnidadeFatFornecedor unid = null;
        Pessoa pessoa = null;
        if (item.getNotaFiscalTerceiros() != null) {
            if (item.getNotaFiscalTerceiros().getUnidadeFatFornecedor() != null) {
                unid = item.getNotaFiscalTerceiros().getUnidadeFatFornecedor();
            }
        }

        if ((!item.getGrade().isEmpty())
                && item.getGrade().get(0).getEstoqueTerceiros() != null) {
            pessoa = item.getGrade().get(0).getEstoqueTerceiros().getPessoaParceiro();
        }

        if (unid != null && pessoa == null) {
            pessoa = unid.getPessoa();
        }
        NaturezaOperacao nat = item.getNaturezaOperacao();

        return getCentroEstoque(opcoes, empresa, item.getProduto(), usuario, nat, unid, pessoa);

    }

    /**
     * Order of precedence: the order's billing center, then its reservation center when the
     * reservation flag is affirmative, then the item's own center, and last the parameter search.
     * For example, an order with the flag set but no reservation center falls through to the
     * item's center. The order must be non-null, because it is read before any check.
     */
    public CentroEstoque getCentroEstoque(Empresa empresa, OpcoesEstoque opcoes, ItemPedido item, Usuario usuario) {
        Pedido p = item.getPedido();

        if (p.getCentroEstoqueFat() != null) {
            return p.getCentroEstoqueFat();
        }

        if (TMethods.isAffirmative(p.getReservarEstoque()) && p.getCentroEstoqueReserva() != null) {
            return p.getCentroEstoqueReserva();
        }

        if (item.getCentroEstoque() != null) {
            return item.getCentroEstoque();
        }

        UnidadeFatCliente unid = null;
        Pessoa pessoa = null;
        NaturezaOperacao nat = null;

        if (item.getPedido() != null) {
            if (item.getPedido().getUnidadeFatCliente() != null) {
                unid = item.getPedido().getUnidadeFatCliente();
            }
        }
        if (unid != null) {
            pessoa = unid.getPessoa();
        }
        if (item.getPedido() != null) {
            nat = item.getPedido().getNaturezaOperacao();
        }
        return getCentroEstoque(opcoes, empresa, item.getProduto(), usuario, nat, unid, pessoa);
    }

    /**
     * The company is taken from opcoes, so opcoes must be non-null. The customer and the person
     * both come from the NFC-e's billing unit, and the call goes through the Cliente overload.
     */
    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoes, NFCeItem item, Usuario usuario) {

        if (item.getCentroEstoque() != null) {
            return item.getCentroEstoque();
        }

        Cliente cliente = null;
        Pessoa pessoa = null;
        NaturezaOperacao nat = null;

        if (item.getNfce() != null) {
            if (item.getNfce().getUnidadeFatCliente() != null) {
                cliente = item.getNfce().getUnidadeFatCliente().getCliente();
            }
        }
        if (item.getNfce() != null) {
            if (item.getNfce().getUnidadeFatCliente() != null) {
                pessoa = item.getNfce().getUnidadeFatCliente().getPessoa();
            }
        }
        if (item.getNfce() != null) {
            nat = item.getNfce().getNaturezaOperacao();
        }
        return getCentroEstoque(opcoes, opcoes.getEmpresa(), item.getProduto(), usuario, nat, cliente, pessoa);
    }

    public CentroEstoque getCentroEstoque(OpcoesEstoque opcoes, PreFaturamentoPedItem item, Usuario usuario) {
        PreFaturamentoPed p = item.getPreFaturamentoPed();
        // When the reservation flag equals 1, the reservation center is returned even if it is
        // null. There is no fallback to the item's center in that case.
        if ((p != null) && (p.getReservarEstoque() == 1)) {
            return p.getCentroEstoqueReserva();
        }
        if (item.getCentroEstoque() != null) {
            return item.getCentroEstoque();
        }
        return getCentroEstoquePesquisa(opcoes, item, usuario);
    }

    /**
     * Skips any center already set and always runs the parameter search. It uses the pre-billing's
     * unit, person and nature, and passes all three as null when there is no pre-billing.
     */
    public CentroEstoque getCentroEstoquePesquisa(OpcoesEstoque opcoes, PreFaturamentoPedItem item, Usuario usuario) {
        PreFaturamentoPed p = item.getPreFaturamentoPed();

        UnidadeFatCliente unid = null;
        Pessoa pessoa = null;
        NaturezaOperacao nat = null;
        if (p != null && p.getUnidadeFatCliente() != null) {
            unid = p.getUnidadeFatCliente();
        }
        if (unid != null) {
            pessoa = unid.getPessoa();
        }
        if (p != null) {
            nat = p.getNaturezaOperacao();
        }
        return getCentroEstoque(opcoes, opcoes.getEmpresa(), item.getProduto(), usuario, nat, unid, pessoa);
    }

}
