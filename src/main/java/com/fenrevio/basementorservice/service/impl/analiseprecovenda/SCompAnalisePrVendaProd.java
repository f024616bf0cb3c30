/*
 * Fills a material line's unit cost from a source chosen by the cost type, then recomputes its
 * value as unit cost times quantity. Each source is an injected collaborator queried with the
 * material's product, reached through gradeCor and produtoGrade. The company is passed to every
 * source, and two of them also get the current date.
 */
package com.fenrevio.basementorservice.service.impl.analiseprecovenda;

import com.fenrevio.basementor.constants.enums.analisecusto.EnumConstTipoCusto;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tabelaprecos.ServiceCalcTabelaPrecosImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompAnalisePrVendaProd extends ServiceGenericImpl {

    /**
     * Set once through the constructor. Each collaborator backs one cost type.
     */
    private final ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos;
    private final CompEstoque compEstoque;
    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    public SCompAnalisePrVendaProd(ServiceCalcTabelaPrecosImpl serviceCalcTabelaPrecos, CompEstoque compEstoque, ServiceSaldoEstoqueImpl serviceSaldoEstoque) {
        this.serviceCalcTabelaPrecos = serviceCalcTabelaPrecos;
        this.compEstoque = compEstoque;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
    }

    /**
     * Changes itemMaterial in place. Every handled case ends the same way: a unit cost of 2.5 with
     * quantity 4 gives valor 10.0. A null tipoCusto fails at the switch with NullPointerException.
     */
    public void buscarValorUnitarioMaterial(
            AnalisePrVendaProdCelMatEnc itemMaterial,
            Empresa empresa,
            OpcoesFaturamento opcoesFaturamento,
            EnumConstTipoCusto tipoCusto) {
        switch (tipoCusto) {
            case PRECO_MEDIO -> {
                // Average price as of now, limited to own stock centres. The last argument is
                // passed as null.
                Double valorUnitario = serviceSaldoEstoque.findPrecoMedioProduto(
                        itemMaterial.getGradeCor().getProdutoGrade().getProduto(),
                        empresa,
                        new Date(),
                        EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                        null);
                itemMaterial.setValorUnitario(valorUnitario);
                itemMaterial.setValor(itemMaterial.getValorUnitario() * itemMaterial.getQuantidade());
            }
            case ULTIMO_CUSTO -> {
                // Last cost is looked up by product and company only, with no date.
                Double valorUnitario = compEstoque.getUltimoCusto(itemMaterial.getGradeCor().getProdutoGrade().getProduto(), empresa);
                itemMaterial.setValorUnitario(valorUnitario);
                itemMaterial.setValor(itemMaterial.getValorUnitario() * itemMaterial.getQuantidade());
            }
            case VALOR_VENDA_TABELA_BASE -> {
                // Uses the billing options' currency, so opcoesFaturamento is read only in this
                // case.
                Double valorUnitario = serviceCalcTabelaPrecos.getValorVendaTabBaseUsoInterno(
                        itemMaterial.getGradeCor().getProdutoGrade().getProduto(),
                        new Date(),
                        empresa,
                        opcoesFaturamento.getMoeda()
                );
                itemMaterial.setValorUnitario(valorUnitario);
                itemMaterial.setValor(itemMaterial.getValorUnitario() * itemMaterial.getQuantidade());
            }
            // Any other cost type is rejected with AssertionError before itemMaterial is changed.
            default -> throw new AssertionError();
        }
    }

}
