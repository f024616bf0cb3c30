/*
 * Builds restocking purchase needs from stock-balance rows. generateNecessidadeRessuprimento asks
 * the stock-balance service for rows of own stock centres that match the given filters.
 * buildNecessidadesCompra then turns each row into one NecessidadeCompra: it loads the row's
 * GradeCor and the operation nature of its SPED item type, and asks for the quantity already on
 * open purchases. The needed quantity is the maximum stock minus the current balance minus that
 * open quantity, and the row's stock limits are copied onto the need.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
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

@Service
public class SCompNecessidadeCompraRessuprimento extends ServiceGenericImpl {

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    private ServiceTipoItemSpedImpl serviceTipoItemSped;

    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    private ServiceNecessidadeCompraImpl serviceNecessidadeCompra;

    public List<NecessidadeCompra> generateNecessidadeRessuprimento(Date dataRessuprimento, Usuario usuarioSolicitante,
                                                                    Fabricante fabricante,
                                                                    Especie especie,
                                                                    SubEspecie subEspecie,
                                                                    GrupoProdutos grupoProdutos,
                                                                    ClassificacaoAnaliseEstoque classificacao,
                                                                    Empresa empresa,
                                                                    Short tipoProduto,
                                                                    OpcoesCompraSuprimentos op) {
        // The last argument restricts the search to stock centres of the own-property type, so
        // third-party stock does not count toward the balance.
        List<HashMap> produtosNecessidades = serviceSaldoEstoque.findProdutosRessuprimentoEstoque(dataRessuprimento,
                fabricante, especie, subEspecie, grupoProdutos, classificacao, empresa, tipoProduto, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());

        return buildNecessidadesCompra(produtosNecessidades, usuarioSolicitante, empresa, op);

    }

    private List<NecessidadeCompra> buildNecessidadesCompra(List<HashMap> produtosNecessidades,
                                                            Usuario usuarioSolicitante,
                                                            Empresa empresa,
                                                            OpcoesCompraSuprimentos op) {

        // op is dereferenced here without a check, so callers must pass non-null options; every
        // need in the call shares this one cost centre.
        CentroCusto centroCustoCompra = op.getCentroCustoNecessidadeCompra();
        // This cache holds each loaded TipoItemSped under its Long id for the rest of this call.
        // It lives only as long as one call.
        HashMap<Long, TipoItemSped> map = new HashMap<>();
        List<NecessidadeCompra> necessidades = new ArrayList<>();
        for (HashMap saldoEstProprio : produtosNecessidades) {
            NecessidadeCompra necessidadeCompra = new NecessidadeCompra();
            // Row columns are read by name. ID_GRADE_COR may be any number type, and the three
            // stock limits must be non-null since they are unboxed unchecked. A missing SALDO_QTD
            // counts as zero.
            Number idGradeCor = (Number) saldoEstProprio.get("ID_GRADE_COR");
            Number qtd = (Number) saldoEstProprio.get("SALDO_QTD");
            Number qtdMax = (Number) saldoEstProprio.get("ESTOQUE_MAXIMO");
            Number qtdRes = (Number) saldoEstProprio.get("ESTOQUE_RESSUPRIMENTO");
            Number qtdMin = (Number) saldoEstProprio.get("ESTOQUE_MINIMO");
            Number idItemSped = (Number) saldoEstProprio.get("ID_ITEM_SPED");

            // ID_GRADE_COR must be present, since longValue is called on it directly.
            GradeCor gradeCor = serviceGradeCor.get(idGradeCor.longValue());
            if (isNotNull(op)) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }

            TipoItemSped tipoItemSped = map.get(idItemSped);
            if (isNull(tipoItemSped) && isNotNull(idItemSped)) {
                map.put(idItemSped.longValue(), serviceTipoItemSped.get(idItemSped.longValue()));
            }
            // The operation nature is set only when the row has an SPED item id and a type was
            // found for it; otherwise the need is left without one.
            if (isNotNull(idItemSped) && isNotNull(map.get(idItemSped.longValue()))) {
                necessidadeCompra.setNaturezaOperacao(map.get(idItemSped.longValue()).getNaturezaOperacaoNecCompra());
            }

            necessidadeCompra.setCentroCusto(centroCustoCompra);
            // The open purchase quantity must be set before the generated quantity is computed,
            // because the formula below reads it back from the need.
            necessidadeCompra.setQuantidadeComprada(serviceNecessidadeCompra.findSaldoCompraAbertoGradeCor(gradeCor));
            necessidadeCompra.setDataCadastro(new Date());
            // Restocking needs are due at once: the need date is the same instant as the
            // registration date.
            necessidadeCompra.setDataNecessidade(necessidadeCompra.getDataCadastro());
            necessidadeCompra.setEmpresa(empresa);
            necessidadeCompra.setGradeCor(gradeCor);
            // For example, a maximum of 100, a balance of 30 and 20 already on open purchases give
            // 100 - 30 - 20 = 50, which is then rounded with precision argument 4. A null balance
            // counts as 0, giving 80. Nothing here clamps the result, so a balance above the
            // maximum yields a negative quantity.
            necessidadeCompra.setQuantidadeNecessidadeGerada(ToolFormatter.arrredondarNumero(
                    qtdMax.doubleValue() - (isNull(qtd) ? 0.0 : qtd.doubleValue()) - necessidadeCompra.getQuantidadeComprada(), 4));
            necessidadeCompra.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
            necessidadeCompra.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setEstoqueMaximo(qtdMax.doubleValue());
            necessidadeCompra.setQuantidadeComprada(necessidadeCompra.getQuantidadeComprada());
            necessidadeCompra.setEstoqueMinimo(qtdMin.doubleValue());
            necessidadeCompra.setEstoqueRessuprimento(qtdRes.doubleValue());
            necessidadeCompra.setEstoque(isNull(qtd) ? 0.0 : qtd.doubleValue());
            // The needed quantity starts equal to the generated quantity, so it can later be
            // edited while the generated value is kept.
            necessidadeCompra.setQuantidadeNecessidade(necessidadeCompra.getQuantidadeNecessidadeGerada());

            necessidades.add(necessidadeCompra);

        }
        return necessidades;
    }
}
