/*
 * Builds automatic purchase needs for products whose stock is short of the resupply point,
 * counting quantities already on open purchases. The public method asks the stock balance service
 * for one row per grade/colour that matches the optional filters. The private builder turns each
 * row into a NecessidadeCompra. It loads the grade/colour, the open purchase balance and the
 * item-SPED type for each row. It keeps only needs with a positive generated quantity.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.TipoItemSped;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.tipoitemsped.ServiceTipoItemSpedImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from the injected services, so one instance can serve concurrent requests.
 */
@Service
public class SCompNecessidadeCompraRessuprimentoProduto extends ServiceGenericImpl {

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    private ServiceTipoItemSpedImpl serviceTipoItemSped;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    private ServiceNecessidadeCompraImpl serviceNecessidadeCompra;

    /**
     * Each optional filter is passed twice, as the lower and upper bound of its range, so a given
     * value restricts the query to exactly that one, while null leaves the range open. empresa is
     * dereferenced without a check and must not be null. The resulting rows go straight to
     * buildNecessidadesCompra.
     */
    public List<NecessidadeCompra> generateNecessidadeRessuprimento(Date dataRessuprimento,
            Usuario usuarioSolicitante, Fabricante fabricante, Especie especie, SubEspecie subEspecie,
            GrupoProdutos grupoProdutos, Empresa empresa, Integer tipoProduto, Short produtosSemMovimentacao, OpcoesCompraSuprimentos op) {

        List<HashMap> produtosNecessidades = new ArrayList<>();
        produtosNecessidades.addAll(serviceSaldoEstoque.getSaldoProdutoNecessidadeCompraProduto(
                dataRessuprimento, null, null,
                (especie != null ? especie.getIdentificador() : null),
                (especie != null ? especie.getIdentificador() : null),
                (subEspecie != null ? subEspecie.getIdentificador() : null),
                (subEspecie != null ? subEspecie.getIdentificador() : null),
                null, null,
                (fabricante != null ? fabricante.getIdentificador() : null),
                (fabricante != null ? fabricante.getIdentificador() : null),
                0l, 999999999l,
                (grupoProdutos != null ? grupoProdutos.getIdentificador() : null),
                tipoProduto, tipoProduto, Short.valueOf((short) 3),
                empresa.getIdentificador(),
                produtosSemMovimentacao,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_DISPONIVEL,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO));

        return buildNecessidadesCompra(produtosNecessidades, usuarioSolicitante, empresa, op);
    }

    /**
     * op must not be null, because its centre of cost is read before the loop. Each map in the
     * list is expected to carry the keys read below. The returned list can be empty when no row
     * yields a positive quantity.
     */
    private List<NecessidadeCompra> buildNecessidadesCompra(List<HashMap> produtosNecessidades, Usuario usuarioSolicitante, Empresa emp, OpcoesCompraSuprimentos op) {
        CentroCusto centroCustoCompra = op.getCentroCustoNecessidadeCompra();
        // Caches TipoItemSped lookups by item-SPED id for the duration of this call, so later rows
        // with the same id can reuse the loaded entry.
        HashMap<Long, TipoItemSped> map = new HashMap<>();
        List<NecessidadeCompra> necessidades = new ArrayList<>();
        for (HashMap saldoEstProprio : produtosNecessidades) {
            NecessidadeCompra necessidadeCompra;
            necessidadeCompra = new NecessidadeCompra();
            // Every value except ID_ITEM_SPED is unboxed further down, so a null in any of them
            // throws NullPointerException and aborts the whole batch.
            Number idGradeCor = (Number) saldoEstProprio.get("ID_GRADE_COR");
            Number qtd = (Number) saldoEstProprio.get("SALDO_QTD");
            Number qtdMax = (Number) saldoEstProprio.get("QTD_MAX");
            Number qtdRes = (Number) saldoEstProprio.get("PONTO_RESSUPRIMENTO");
            Number idItemSped = (Number) saldoEstProprio.get("ID_ITEM_SPED");
            Number qtdMin = (Number) saldoEstProprio.get("QTD_MIN");
            GradeCor gradeCor = serviceGradeCor.get(idGradeCor.longValue());

            if (isNotNull(op)) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }
            TipoItemSped tipoItemSped = map.get(idItemSped);
            if (isNull(tipoItemSped) && isNotNull(idItemSped)) {
                map.put(idItemSped.longValue(), serviceTipoItemSped.get(idItemSped.longValue()));
            }

            // When the row has no item-SPED id, or the lookup returns nothing, the operation
            // nature stays unset on the need.
            if (isNotNull(idItemSped) && isNotNull(map.get(idItemSped.longValue()))) {
                necessidadeCompra.setNaturezaOperacao(map.get(idItemSped.longValue()).getNaturezaOperacaoNecCompra());
            }
            necessidadeCompra.setCentroCusto(centroCustoCompra);
            // Quantity already on open purchases for this grade/colour; it is subtracted below so
            // the same shortfall is not bought twice.
            necessidadeCompra.setQuantidadeComprada(serviceNecessidadeCompra.findSaldoCompraAbertoGradeCor(gradeCor));
            necessidadeCompra.setDataCadastro(new Date());
            // The need date is the same instant as the registration date.
            necessidadeCompra.setDataNecessidade(necessidadeCompra.getDataCadastro());
            necessidadeCompra.setEmpresa(emp);
            necessidadeCompra.setGradeCor(gradeCor);
            // Shortfall = resupply point − current balance − open purchases, rounded to 4
            // decimals. For example, point 50, balance 12, open 8 gives 30. Point 10, balance 12,
            // open 0 gives −2.
            necessidadeCompra.setQuantidadeNecessidadeGerada(
                    ToolFormatter.arrredondarNumero(qtdRes.doubleValue() - qtd.doubleValue() - necessidadeCompra.getQuantidadeComprada(), 4));
            necessidadeCompra.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
            necessidadeCompra.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setEstoqueMaximo(qtdMax.doubleValue());
            necessidadeCompra.setEstoqueMinimo(qtdMin.doubleValue());
            necessidadeCompra.setEstoqueRessuprimento(qtdRes.doubleValue());
            necessidadeCompra.setEstoque(qtd.doubleValue());
            // The editable need quantity starts equal to the generated one, so later edits can be
            // compared against the original.
            necessidadeCompra.setQuantidadeNecessidade(necessidadeCompra.getQuantidadeNecessidadeGerada());
            // Zero or negative results are dropped, e.g. the −2 case above; such products are
            // already covered by stock plus open purchases.
            if (necessidadeCompra.getQuantidadeNecessidadeGerada() > 0) {
                necessidades.add(necessidadeCompra);
            }
        }
        return necessidades;
    }
}
