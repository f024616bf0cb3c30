/*
 * Reads stock movements of products from twelve kinds of document and turns each movement into a
 * RazaoAnalitico row for a movement ledger. Every public method follows the same path. It builds
 * an HQL string whose optional filters are written as (:flag <> 1 or condition) and appends
 * clauses that depend on the Params object. It binds every named parameter from that same object,
 * runs the query with AliasToEntityMapResultTransformer so each row becomes a map keyed by the
 * select aliases, and copies the map into a new RazaoAnalitico. The methods share no state and can
 * be called in any order, and each returns its own list ordered by product identifier and then
 * movement date. They differ in which entity supplies quantity and date, whether a row is marked
 * entradaSaida 0 or 1, and how the description text is built; two private helpers format the
 * client part of that text.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.constants.enums.ticketfiscal.EnumConstTicketFiscalStatus;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.model.movimentoprodutos.RazaoAnalitico;
import com.fenrevio.basementorservice.service.impl.movimentoprodutos.ServiceMovimentoProdutosImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean. query(String), inherited from DaoGenericImpl, is where
 * every method here gets the Hibernate Query it binds and lists.
 */
@Repository
public class DaoListagemMovimentoProdutosImpl extends DaoGenericImpl {

    /**
     * Returns own-invoice movements (GradeItemNotaFiscalPropria) in the date range for
     * params.getEmpresa(), one RazaoAnalitico per grade item. Unlike most methods here,
     * entradaSaida comes from the item itself. For incoming rows the quantity is scaled by the
     * item's conversion factor in Java rather than in the query.
     */
    public Collection getMovimentosNFPropriaRelMovProd(ServiceMovimentoProdutosImpl.Params params) {
        // Each optional filter reads (:flagX <> 1 or range test). With the flag bound to 0 the
        // left side is true and the range is ignored; with 1 the range applies, so filtrarProduto
        // 1, idInicial 10 and idFinal 20 keep only products 10 through 20. Quantity and conversion
        // factor are cast to double so the map values arrive as Double for the casts in the loop.
        // movimentaEstoque 2 switches off the movimentacaoFisica test; any other value must equal
        // the item's flag.
        String hql = "select "
                + "(cast(g.quantidade as double)) as QUANTIDADE, "
                + "(cast(g.fatorConversao as double)) as FATOR_CONVERSAO, "
                + "gc.identificador as ID_GRADE_COR,"
                + "cc.nome as GRADE_COR,"
                + "g.movimentacaoFisica as MOVIMENTACAO_FISICA,"
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,"
                + "esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "unid.sigla as UNIDADE_MEDIDA,"
                + "g.entradaSaida AS ENTRADA_SAIDA,"
                + "i.vrProduto AS VALOR_CUSTO,"
                + "g.valorCusto as VALOR_CUSTO_ENTRADA,"
                + "g.dataEntradaSaida as DATA_MOVIMENTO, "
                + " lt.loteFabricacao as LOTE_FABRICACAO, np.serie as SERIE,"
                + "np.numeroNota as NUMERO_NOTA, cli.identificador as ID_CLIENTE, pesCli.nome as NOME_CLIENTE, "
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE "
                + "from GradeItemNotaFiscalPropria g"
                + " inner join g.gradeCor gc inner join gc.produtoGrade pg left join g.itemNotaFiscalPropria i left join i.notaFiscalPropria np left join np.situacaoDocumento st left join np.unidadeFatCliente unC left join unC.cliente cli left join cli.pessoa pesCli left join np.naturezaOperacao nat left join pg.produto pr left join pr.especie esp left join pr.subEspecie sub left join pr.unidadeMedida unid left join gc.cor cc"
                + " left join g.loteFabricacao lt"
                + " left join g.centroEstoque ce"
                + " where "
                + "     (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal) and"
                + " (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal) and"
                + " (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal) and"
                + " (:filtrarGradeCor <> 1 or g.gradeCor.identificador between :idGradeCorInicial and :idGradeCorFinal) and"
                + " g.dataEntradaSaida between :dataIn and :dataFim and g.empresa=:empresa"
                + " and (:filtrarLote <> 1 or lt.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal)"
                + " and (:movimentaEstoque = 2 or g.movimentacaoFisica = :movimentaEstoque) ";
        // A tipoCentroEstoque of 9 leaves the stock-center type unrestricted; any other value
        // appends an equality on tipoEstProprioTerceiros. The same test guards the binding further
        // down, and the two must change together. Hibernate rejects a value set for a parameter
        // name that is absent from the query, and fails when a named parameter in the query is
        // left unbound.
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        // Unless params.getMovimentaEstoque() passes ToolMethods.isAffirmative, notes whose
        // situacaoDocumento code is in the list from
        // EnumConstSituacaoDocumento.getSituacoesInvalidasStr() are dropped. Because st is a left
        // join, a note without a situation yields a null code, which NOT IN does not match. Such
        // rows also fall out once this clause is present.
        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            hql += " and st.codigo not in (:codCancelados) ";
        }

        // Ordering by product, then date, then entradaSaida keeps each product's movements
        // together in time order, with rows of the same date grouped by their entrada/saida code.
        hql += " order by pr.identificador, g.dataEntradaSaida, g.entradaSaida";
        Query q = query(hql);
        // Every named parameter is bound even when its flag disables the filter. With the flag at
        // 0, a null range bound does not exclude rows, because true OR unknown is true in SQL.
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        // A null movimentaEstoque becomes 2, the value the query treats as no movimentacaoFisica
        // restriction. intValue() supplies the int the comparison is bound with.
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        // isNulThen0 maps an unset flag to 0, so a Params object with no product filter selected
        // matches every product.
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        // The subspecies flag is read from getFiltrarSubespecieProduto, while its range comes from
        // getIdSubespecieInicial and getIdSubespecieFinal.
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            // The list is bound to the NOT IN expression, and only under the same condition that
            // appended that expression above.
            q.setParameter("codCancelados", EnumConstSituacaoDocumento.getSituacoesInvalidasStr());
        }

        // The transformer turns each result row into a map whose keys are the select aliases
        // exactly as written. An alias renamed in the HQL must be renamed in every h.get call
        // below, or the lookup returns null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // The raw List<HashMap> relies on that transformer; without it, a multi-column select
        // comes back as Object[] rows, which the loop cannot treat as maps.
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        // Builds one RazaoAnalitico per row in query order, so the returned list keeps the
        // product/date ordering; an empty result gives an empty list.
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // With exibirNomeClienteForne affirmative, the client's person name follows the client
            // identifier. For series 1, note 345 and client 12 named N, the text is NF. Própria:
            // 1/345 - 12 - N. Joined values that are missing appear as the text null, since string
            // concatenation renders null that way.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("NF. Própria: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_CLIENTE") + " - " + h.get("NOME_CLIENTE"));
            } else {
                rz.setDescricao("NF. Própria: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_CLIENTE"));
            }
            // Codes 0 and 2 are both reported as 0, and any other code becomes 1. Only the 0
            // branch sets a unit value (the item's valorCusto) and multiplies quantity by
            // fatorConversao. Each factor is rounded to 6 decimals first and the product is
            // rounded again, so quantity 3 with factor 12 gives 36. The 1 branch keeps the
            // unscaled quantity and assigns no valorUnitario. ENTRADA_SAIDA is unboxed from Short,
            // so the column must be non-null.
            if ((((Short) h.get("ENTRADA_SAIDA")) == 0) || ((Short) h.get("ENTRADA_SAIDA")) == 2) {
                rz.setEntradaSaida((short) 0);
                rz.setValorUnitario((Double) h.get("VALOR_CUSTO_ENTRADA"));
                Double quantidade = ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6);
                Double fatorConversao = ToolFormatter.arrredondarNumero((Double) h.get("FATOR_CONVERSAO"), 6);
                rz.setQuantidade(ToolFormatter.arrredondarNumero(quantidade * fatorConversao, 6));
            } else {
                rz.setEntradaSaida((short) 1);
                rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            }
            // The remaining fields are copied straight from the map. The casts to Long, Short and
            // String assume the Hibernate types of the mapped properties, and a null column stays
            // null.
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            // MOVIMENTACAO_FISICA is taken from the item here, whereas the production,
            // implantation, requisition and transfer methods set SIM themselves.
            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns production-report movements (GradeItemComunicadoProducao), each marked entradaSaida
     * 0 with a physical movement and valued at the item's valorUnitario. The report, its
     * production event, the OS subdivision and its order are joined only to build the description,
     * and the cost center only to filter.
     */
    public Collection getMovimentosComunicadoProducao(ServiceMovimentoProdutosImpl.Params params) {

        // Color, product grade, product and unit of measure are inner joins, so items missing any
        // of them never appear; species, lot, cost center, report and stock center are optional.
        // Only positive quantities are read. The cost-center guard uses = 0 as its off value
        // instead of <> 1, so any flag other than 0 applies it: flag 1 with idCentroCusto 4 keeps
        // only items of cost center 4.
        String hql = "select "
                + "(g.quantidade) as QUANTIDADE,"
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR,"
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,"
                + "esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,"
                + "g.valorUnitario AS VALOR_CUSTO,"
                + "g.dataMovimentacao as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, np.identificador as ID_COMUNICADO,"
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE,"
                + " evt.identificador as ID_EVENTO, s.nrOrdem as SUBCODIGO, os.codigo as CODIGO "
                + "from GradeItemComunicadoProducao g"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c"
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto pr"
                + " inner join pr.unidadeMedida un"
                + " left join pr.especie esp"
                + " left join pr.subEspecie sub"
                + " left join g.loteFabricacao l"
                + " left join g.itemComunicadoProducao i"
                + " left join i.centroCusto cc"
                + " left join i.comunicadoProducao np"
                + " left join np.eventoOsProducao evt"
                + " left join evt.subdivisaoOSProd s"
                + " left join s.ordemServicoProdLinhaProd os"
                + " left join g.centroEstoque ce"
                + " where "
                + "  (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal) and"
                + " (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal) and"
                + " (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal) and"
                + " (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal) and "
                + "  g.dataMovimentacao between :dataIn and :dataFim and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) "
                + " and g.empresa=:empresa "
                + " and g.quantidade > 0 "
                + " and (:filtrarCentroCusto = 0 or cc.identificador = :idCentroCusto)";

        // With tipoCentroEstoque 1, for example, only items whose g.centroEstoque has
        // tipoEstProprioTerceiros 1 remain; 9 keeps all of them.
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        // Sorted by product, then movement date; there is no entradaSaida column to break ties.
        hql += " order by pr.identificador, g.dataMovimentacao";
        Query q = query(hql);
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        // isNulThen0 sends an unset cost-center flag to 0, which matches the = 0 guard, so the
        // filter is off by default. idCentroCusto is still bound and may be null.
        q.setParameter("filtrarCentroCusto", ToolMethods.isNulThen0(params.getFiltrarCentroCusto(), Integer.class));
        q.setParameter("idCentroCusto", params.getIdCentroCusto());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // The description starts with the report id. Only when an event is linked does it
            // append /event id, /order code and -subdivision number: report 55 with event 7, order
            // code 120 and subdivision 2 becomes CP ID/Evt/OS-SUBOS: 55/7/120-2.
            rz.setDescricao("CP ID/Evt/OS-SUBOS: " + h.get("ID_COMUNICADO"));
            if (h.get("ID_EVENTO") != null) {
                rz.setDescricao(rz.getDescricao() + "/" + h.get("ID_EVENTO"));
                rz.setDescricao(rz.getDescricao() + "/" + h.get("CODIGO"));
                rz.setDescricao(rz.getDescricao() + "-" + h.get("SUBCODIGO"));
            }
            // Always recorded as entradaSaida 0; this query selects no ENTRADA_SAIDA column.
            rz.setEntradaSaida((short) 0);

            // Physical movement is set to SIM. The item's own flag is not selected, and
            // movimentaEstoque is neither bound nor tested in this query.
            rz.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());

            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            // QUANTIDADE is not cast in this HQL, so the (Double) cast depends on quantidade being
            // mapped as a double-valued property; there is no conversion factor to apply.
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            // The unit value is the report item's valorUnitario, selected under the alias
            // VALOR_CUSTO.
            rz.setValorUnitario((Double) h.get("VALOR_CUSTO"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns balance-implantation movements (GradeItemImpSaldo) as incoming physical rows valued
     * at the item's valorUnitario. The implantation id is the only reference in the description.
     */
    public Collection getMovimentosImplantacaoSaldo(ServiceMovimentoProdutosImpl.Params params) {

        // The inner joins drop items without color, grade, product or unit. The where clause has
        // neither a movimentaEstoque nor a cost-center guard, and keeps only quantities above
        // zero.
        String hql = "select "
                + "g.quantidade as QUANTIDADE,"
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR,"
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,"
                + "esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,"
                + "g.valorUnitario AS VALOR_CUSTO,"
                + "g.dataMovimentacao as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, np.identificador as ID_IMPLANTA,"
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE "
                + "from GradeItemImpSaldo g "
                + "inner join g.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto pr "
                + "inner join pr.unidadeMedida un "
                + "left join pr.especie esp "
                + "left join pr.subEspecie sub "
                + "left join g.loteFabricacao l "
                + "left join g.itemImplantaSaldo i "
                + "left join i.implantacaoSaldos np "
                + "left join g.centroEstoque ce "
                + "where "
                + " (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal) "
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal) "
                + "and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal) "
                + "and (:filtrarGradeCor <> 1  "
                + " or gc.identificador between :idGradeCorInicial and :idGradeCorFinal) "
                + "and g.dataMovimentacao between :dataIn and :dataFim "
                + " and g.empresa=:empresa "
                + " and g.quantidade > 0 "
                + " and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) ";

        // The clause and its binding below are conditioned on the same test; here they restrict
        // the center joined through g.centroEstoque.
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, g.dataMovimentacao";
        Query q = query(hql);
        // The bindings cover exactly the parameters in this query's string. There is no
        // movimentaEstoque or filtrarCentroCusto here, so adding those bindings would make
        // Hibernate reject them.
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // A date range with no implantations gives an empty list rather than null.
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Implantation 31 gives Imp. Saldo: 31; an item with no implantation prints Imp.
            // Saldo: null.
            rz.setDescricao("Imp. Saldo: " + h.get("ID_IMPLANTA"));
            // Implantation rows are always incoming (0) and physical (SIM).
            rz.setEntradaSaida((short) 0);

            rz.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());

            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setValorUnitario((Double) h.get("VALOR_CUSTO"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns third-party invoice movements (GradeItemNotaTerceiros), all marked entradaSaida 0.
     * The quantity is already multiplied by the conversion factor inside the query, and the unit
     * value comes from the item's valorCusto.
     */
    public Collection getMovimentosNFTerceirosRelMovProd(ServiceMovimentoProdutosImpl.Params params) {
        // The product of the two double casts gives the stock quantity: 5 units with factor 10
        // select QUANTIDADE 50.0. This query carries both the movimentaEstoque guard and the
        // cost-center guard, the latter switched off at 0.
        String hql = "select "
                + "(cast(g.quantidade as double) "
                + "* cast(g.fatorConversao as double)) as QUANTIDADE,"
                + "gc.identificador as ID_GRADE_COR, g.movimentacaoFisica as MOVIMENTACAO_FISICA,"
                + "c.nome as GRADE_COR, pr.identificador as ID_PRODUTO, pr.nome as NOME_PRODUTO,esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,g.valorCusto AS VALOR_CUSTO,"
                + "g.dataEntradaSaida as DATA_MOVIMENTO, "
                + "l.loteFabricacao as LOTE_FABRICACAO, "
                + "np.serie as SERIE,np.numeroNota as NUMERO_NOTA, f.identificador as ID_FORNECEDOR, "
                + "ps.nome as NOME_FORNECEDOR, ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE"
                + " from GradeItemNotaTerceiros g"
                + " inner join g.gradeCor gc"
                + " inner join gc.cor c"
                + " inner join gc.produtoGrade pg"
                + " inner join pg.produto pr"
                + " inner join pr.unidadeMedida un"
                + "  left join g.loteFabricacao l "
                + " left join pr.especie esp"
                + " left join pr.subEspecie sub"
                + " left join g.itemNotaTerceiros i"
                + " left join i.centroCusto cc"
                + " left join i.notaFiscalTerceiros np"
                + " left join np.unidadeFatFornecedor unf"
                + " left join unf.fornecedor f"
                + " left join f.pessoa ps"
                + " left join g.centroEstoque ce"
                + " where "
                + "   (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and g.dataEntradaSaida between :dataIn and :dataFim"
                + " and g.empresa=:empresa "
                + " and (:filtrarLote <> 1 or g.loteFabricacao.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) "
                + " and (:movimentaEstoque = 2 or g.movimentacaoFisica = :movimentaEstoque) "
                + " and (:filtrarCentroCusto = 0 or cc.identificador = :idCentroCusto)";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, g.dataEntradaSaida";
        Query q = query(hql);

        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        // Bound before idInicial here; Hibernate matches parameters by name, so the order of
        // setParameter calls has no effect.
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            // Bound through the typed setShort rather than setParameter, so Hibernate receives the
            // value explicitly as a short.
            q.setShort("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setParameter("filtrarCentroCusto", ToolMethods.isNulThen0(params.getFiltrarCentroCusto(), Integer.class));
        q.setParameter("idCentroCusto", params.getIdCentroCusto());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // With the flag affirmative, the supplier's person name follows the supplier id, for
            // example NF. Terceiros: 1/780 - 15 - N; otherwise the text ends at the id.
            if (TMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("NF. Terceiros: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_FORNECEDOR") + " - " + h.get("NOME_FORNECEDOR"));
            } else {
                rz.setDescricao("NF. Terceiros: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_FORNECEDOR"));
            }
            // Every third-party note line is reported as incoming. Whether it moved stock is
            // recorded separately by the movimentacaoFisica copied just below.
            rz.setEntradaSaida((short) 0);

            // The item's movimentacaoFisica is kept, so when movimentaEstoque is 2 or null, rows
            // that do not move stock still reach the caller with that flag.
            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));

            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setValorUnitario((Double) h.get("VALOR_CUSTO"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns requisition movements (GradeItemRequisicao) as outgoing physical rows with a unit
     * value of zero. The description carries the requisition, its cost center and, when present,
     * the linked production event and order.
     */
    public Collection getMovimentosRequisicao(ServiceMovimentoProdutosImpl.Params params) {

        // The stock center is an inner join here, so items without one are excluded before any
        // filter, and the event is reached through eventoOsProducaoLinhaProd. Both the cost-center
        // code and its name are selected so the loop can choose either without another query.
        String hql = "select "
                + " cc.codigo        as CODIGO_CENTRO_CUSTO, "
                + " cc.nome         as DESC_CENTRO_CUSTO, "
                + " (g.quantidade)                  as QUANTIDADE, "
                + " gc.identificador        as ID_GRADE_COR, "
                + " c.nome             as GRADE_COR, "
                + " pr.identificador         as ID_PRODUTO, "
                + " pr.nome                  as NOME_PRODUTO, "
                + " esp.nome as ESPECIE, sub.nome as SUB_ESPECIE, "
                + " pr.codigoAuxiliar        as COD_AUXILIAR, "
                + " un.sigla   as UNIDADE_MEDIDA, "
                + " g.dataMovimentacao               as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, "
                + " np.identificador                as ID_REQUISICAO,"
                + " ce.identificador   as ID_CENTRO_ESTOQUE, "
                + " ce.descricao       as CENTRO_ESTOQUE, "
                + " evt.identificador as ID_EVENTO, s.nrOrdem as SUBCODIGO, os.codigo as CODIGO  "
                + "from GradeItemRequisicao g "
                + "inner join g.centroEstoque ce "
                + "inner join g.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto pr "
                + "inner join pr.unidadeMedida un "
                + "left join pr.especie esp "
                + "left join pr.subEspecie sub "
                + "left join g.loteFabricacao l "
                + "left join g.itemRequisicao i "
                + "left join i.requisicao np "
                + "left join i.centroCusto cc "
                + "left join np.eventoOsProducaoLinhaProd evt "
                + "left join evt.subdivisaoOSProd s "
                + "left join s.ordemServicoProdLinhaProd os "
                + "where "
                + " (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and g.dataMovimentacao between :dataIn and :dataFim"
                + " and g.empresa=:empresa  "
                + " and g.quantidade > 0 "
                + "and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) "
                + " and (:filtrarCentroCusto = 0 or cc.identificador = :idCentroCusto)";
        // Because ce is an inner join in this query, the tipoCentroEstoque comparison always has a
        // center to test.
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, g.dataMovimentacao ";
        Query q = query(hql);
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setParameter("filtrarCentroCusto", ToolMethods.isNulThen0(params.getFiltrarCentroCusto(), Integer.class));
        q.setParameter("idCentroCusto", params.getIdCentroCusto());

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        // Starts as a blank and is overwritten on every row, so no value carries from one row to
        // the next.
        String centroCusto = " ";
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // The flag that adds client or supplier names elsewhere chooses here between the
            // cost-center name and its code. An item with no cost center yields null either way.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                centroCusto = (String) h.get("DESC_CENTRO_CUSTO");
            } else {
                centroCusto = (String) h.get("CODIGO_CENTRO_CUSTO");
            }
            // For requisition 90 with cost-center code 3.1 and no event, the text is Req.
            // ID/CC/Evt/OS-SUBOS: 90/3.1. Event 7 on order 120, subdivision 2 extends it to
            // 90/3.1/7/120-2.
            rz.setDescricao("Req. ID/CC/Evt/OS-SUBOS: " + h.get("ID_REQUISICAO") + "/" + centroCusto);
            if (h.get("ID_EVENTO") != null) {
                rz.setDescricao(rz.getDescricao() + "/" + h.get("ID_EVENTO"));
                rz.setDescricao(rz.getDescricao() + "/" + h.get("CODIGO"));
                rz.setDescricao(rz.getDescricao() + "-" + h.get("SUBCODIGO"));
            }
            // Requisitions carry no unit value, so it is set to 0.0, and the row is an outgoing
            // movement (1).
            rz.setValorUnitario(0.0);
            rz.setEntradaSaida((short) 1);

            rz.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());

            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns the outgoing side of stock-center transfers. It reads the same
     * GradeItemTransfCentroEstoque rows as getMovimentosTransfEstDestino but joins the origin
     * center, so a transfer's items produce exits here and entries there.
     */
    public Collection getMovimentosTransfEstOrigem(ServiceMovimentoProdutosImpl.Params params) {
        // Species and subspecies are inner joins in both transfer queries, so products lacking
        // either never show up. The center range and the tipoCentroEstoque clause both act on
        // g.origem. This query has no quantity > 0 condition, while the destination query has one.
        String hql = "select "
                + "(g.quantidade) as QUANTIDADE,"
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR, "
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,g.dataTransferencia as DATA_MOVIMENTO, "
                + "l.loteFabricacao as LOTE_FABRICACAO, "
                + "t.identificador as ID_TRANSFERENCIA, ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE,"
                + "p.identificador as ID_PEDIDO_TRANSFERENCIA"
                + " from GradeItemTransfCentroEstoque g"
                + " inner join g.gradeCor gc "
                + " inner join gc.cor c "
                + " inner join gc.produtoGrade pg "
                + " inner join pg.produto pr "
                + " inner join pr.unidadeMedida un "
                + " inner join pr.especie esp "
                + " inner join pr.subEspecie sub "
                + " left join g.itemTransfCentroEst i "
                + " left join i.transfCentroEstoque t "
                + " left join g.origem ce "
                + "left " + " join t.pedido p "
                + "left " + " join g.loteFabricacao l "
                + " where "
                + " (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and g.dataTransferencia between :dataIn and :dataFim"
                + " and g.empresa=:empresa "
                + " and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) ";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, g.dataTransferencia";
        Query q = query(hql);

        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Transfer 14 linked to order 3 reads Transf. Estoque: 14 - Pedido: 3; without an
            // order the suffix is left out.
            rz.setDescricao("Transf. Estoque: " + h.get("ID_TRANSFERENCIA") + (h.get("ID_PEDIDO_TRANSFERENCIA") != null ? " - Pedido: " + h.get("ID_PEDIDO_TRANSFERENCIA") : ""));
            rz.setValorUnitario(0.0);
            // Origin rows are outgoing (1) with a zero unit value and physical movement SIM.
            rz.setEntradaSaida((short) 1);

            rz.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());
            // Both transfer methods set tipoMovimento 6, and no other method here sets a
            // tipoMovimento.
            rz.setTipoMovimento(6);

            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;

    }

    /**
     * Returns the incoming side of stock-center transfers. g.destino is joined as the stock
     * center, so the filters, the tipoCentroEstoque clause and the reported center all refer to
     * the receiving center.
     */
    public Collection getMovimentosTransfEstDestino(ServiceMovimentoProdutosImpl.Params params) {
        // Differs from the origin query in the center it joins and in keeping only positive
        // quantities.
        String hql = "select "
                + "(g.quantidade) as QUANTIDADE,"
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR, "
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,g.dataTransferencia as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, "
                + "t.identificador as ID_TRANSFERENCIA, ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE,"
                + "p.identificador as ID_PEDIDO_TRANSFERENCIA"
                + " from GradeItemTransfCentroEstoque g"
                + " inner join g.gradeCor gc "
                + " inner join gc.cor c "
                + " inner join gc.produtoGrade pg "
                + " inner join pg.produto pr "
                + " inner join pr.unidadeMedida un "
                + " inner join pr.especie esp "
                + " inner join pr.subEspecie sub "
                + " left join g.loteFabricacao l"
                + " left join g.itemTransfCentroEst i "
                + " left join i.transfCentroEstoque t "
                + " left join g.destino ce "
                + "left " + " join t.pedido p "
                + " where "
                + " (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and g.dataTransferencia between :dataIn and :dataFim"
                + " and g.empresa=:empresa "
                + " and g.quantidade > 0 "
                + " and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + "and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) ";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, g.dataTransferencia";
        Query q = query(hql);

        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            rz.setDescricao("Transf. Estoque: " + h.get("ID_TRANSFERENCIA") + (h.get("ID_PEDIDO_TRANSFERENCIA") != null ? " - Pedido: " + h.get("ID_PEDIDO_TRANSFERENCIA") : ""));
            rz.setValorUnitario(0.0);
            // Destination rows are incoming (0). Description, tipoMovimento and zero value match
            // the origin side, so a transfer's exit and entry carry the same text.
            rz.setEntradaSaida((short) 0);

            rz.setMovimentacaoFisica(EnumConstantsMentorSimNao.SIM.getValue());
            rz.setTipoMovimento(6);
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns commerce-order items (ItemPedidoComercio) as outgoing rows with a zero unit value.
     * The physical-movement flag comes from the item's movimentarEstoque, and the description
     * shows only the order and client ids.
     */
    public Collection getMovimentosPedComercio(ServiceMovimentoProdutosImpl.Params params) {
        // The constant columns 1 AS ENTRADA_SAIDA and 0 AS VALOR_CUSTO are selected, but the loop
        // sets both values itself. The movement date is cast to date, so its time of day does not
        // affect the range test.
        String hql = "select "
                + "i.quantidadeTotal as QUANTIDADE, "
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR,  "
                + "i.movimentarEstoque as MOVIMENTACAO_FISICA,"
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,"
                + "1 AS ENTRADA_SAIDA,"
                + "0 AS VALOR_CUSTO,"
                + "esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "i.dataMovimentacao as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, cl.identificador as ID_CLIENTE,"
                + "p.identificador as ID_PEDIDO_COMERCIO, "
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE "
                + "from ItemPedidoComercio i"
                + " inner join i.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto pr "
                + "left join pr.unidadeMedida un "
                + "left join pr.especie esp "
                + "left join pr.subEspecie sub "
                + "left join i.pedidoComercio p "
                + "left join i.centroEstoque ce "
                + "left " + " join i.loteFabricacao l "
                + "left " + " join p.cliente cl "
                + " where  "
                + " (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and cast(i.dataMovimentacao as date) between :dataIn and :dataFim"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and i.empresa=:empresa"
                + " and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and i.quantidadeTotal > 0 "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) "
                + " and (:movimentaEstoque = 2 or i.movimentarEstoque = :movimentaEstoque) ";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        // Unless movimentaEstoque is affirmative, items whose itemCancelado equals the bound value
        // are left out; the binding below is made under the same test.
        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            hql += " and i.itemCancelado != :cancelado ";
        }

        hql += " order by pr.identificador, i.dataMovimentacao";
        Query q = query(hql);

        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());

        // The bindings appear in a different order from the where clause; Hibernate matches them
        // by name.
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        // The stock-center flag here is derived rather than read from getFiltrarCentroEstoque. It
        // is SIM's int value when an initial center id is given and the final id is above zero,
        // and NAO's otherwise. The guard applies the range only when the flag equals 1.
        q.setParameter("filtrarCentro", (params.getIdCentroEstInicial() != null && params.getIdCentroEstFinal() > 0 ? EnumConstantsMentorSimNao.SIM.getValueInt() : EnumConstantsMentorSimNao.NAO.getValueInt()));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            // The itemCancelado comparison uses the SIM value from EnumConstantsMentorSimNao.
            q.setParameter("cancelado", EnumConstantsMentorSimNao.SIM.getValue());
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Order 901 for client 44 becomes Ped. Comercio: / ID. Cliente: 901 - 44. No client
            // name is added, even when exibirNomeClienteForne is set.
            rz.setDescricao("Ped. Comercio: / ID. Cliente: " + h.get("ID_PEDIDO_COMERCIO") + " - " + h.get("ID_CLIENTE"));
            rz.setEntradaSaida((short) 1);

            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            // quantidadeTotal is taken as it is, with no conversion factor, then rounded to 6
            // decimals.
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setValorUnitario(0.0);
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns outgoing fiscal-ticket movements (GradeItemTicketFiscal), identified by ticket
     * series and number. The tipoCentroEstoque setting is neither appended nor bound here, so the
     * stock-center type does not restrict these rows.
     */
    public Collection getTicketFiscal(ServiceMovimentoProdutosImpl.Params params) {
        // Only color and product grade are inner joins; ticket, product and the rest are left
        // joins. A grade item without a ticket therefore appears with null series and number
        // unless the status clause below is appended, because a null status fails that comparison.
        // The date is cast to date, as in the commerce-order query.
        String hql = "SELECT g.quantidade         AS QUANTIDADE, "
                + "gc.identificador     AS ID_GRADE_COR, "
                + "c.nome               AS GRADE_COR, "
                + "p.identificador      AS ID_PRODUTO, "
                + "p.nome               AS NOME_PRODUTO, "
                + "p.codigoAuxiliar     AS COD_AUXILIAR, "
                + "u.sigla              AS UNIDADE_MEDIDA, "
                + "1                    AS ENTRADA_SAIDA, "
                + "0                    AS VALOR_CUSTO, "
                + "e.nome               AS ESPECIE, "
                + "s.nome               AS SUB_ESPECIE, "
                + "g.dataMovimentacao     AS DATA_MOVIMENTO, "
                + "l.loteFabricacao     AS LOTE_FABRICACAO, "
                + "cl.identificador     AS ID_CLIENTE, "
                + "pe.nome              AS NOME_CLIENTE, "
                + "t.serie              AS SERIE, "
                + "t.numero             AS NUMERO_NOTA, "
                + "ce.identificador     AS ID_CENTRO_ESTOQUE, "
                + "ce.descricao         AS CENTRO_ESTOQUE " + "FROM GradeItemTicketFiscal          g "
                + "INNER JOIN g.gradeCor               gc "
                + "INNER JOIN gc.cor                   c "
                + "INNER JOIN gc.produtoGrade         pg "
                + "left JOIN g.ticketFiscal           t "
                + "left JOIN pg.produto                p "
                + "left JOIN p.unidadeMedida          u "
                + "left JOIN p.especie                e "
                + "left JOIN p.subEspecie             s "
                + "left JOIN g.loteFabricacao         l "
                + "left JOIN g.centroEstoque         ce "
                + "left JOIN t.unidadeFatCliente     uc "
                + "left JOIN uc.cliente              cl "
                + "left JOIN cl.pessoa               pe "
                + "WHERE (:filtrarProduto    <> 1 OR p.identificador      BETWEEN :idInicial           AND :idFinal) AND   (:filtrarEspecie    <> 1 OR e.identificador      BETWEEN :idEspecieInicial    AND :idEspecieFinal) AND   (:filtrarSubespecie <> 1 OR s.identificador      BETWEEN :idSubespecieInicial AND :idSubespecieFinal) AND   (:filtrarGradeCor   <> 1 OR gc.identificador     BETWEEN :idGradeCorInicial   AND :idGradeCorFinal) AND   ("
                + "          cast(g.dataMovimentacao as date)     BETWEEN :dataIn              AND :dataFim) AND   ("
                + "          g.empresa            =       :empresa) AND   (:filtrarLote       <> 1 OR l.identificador      =       :idLote) AND   (:filtrarCentro     <> 1 OR ce.identificador     BETWEEN :idCentroInicial     AND :idCentroFinal) AND   (:movimentaEstoque  =  2 OR g.movimentacaoFisica = :movimentaEstoque)";
        // When movimentaEstoque is not affirmative, tickets whose status equals
        // EnumConstTicketFiscalStatus.CANCELADO.value are excluded.
        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            hql += " AND (t.status != :cancelado) ";
        }

        hql += " ORDER BY p.identificador,          g.dataMovimentacao";
        Query q = query(hql);
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("empresa", params.getEmpresa());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());

        if (!ToolMethods.isAffirmative(params.getMovimentaEstoque())) {
            q.setParameter("cancelado", EnumConstTicketFiscalStatus.CANCELADO.value);
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Series 1, ticket 5002 and client 44 give Ticket Saida: 1/5002 - 44; with
            // exibirNomeClienteForne set, a dash and the person name follow.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("Ticket Saida: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_CLIENTE") + " - " + h.get("NOME_CLIENTE"));
            } else {
                rz.setDescricao("Ticket Saida: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + " - " + h.get("ID_CLIENTE"));
            }
            // Always outgoing. No unit value is assigned, unlike the commerce and pre-sale order
            // methods, which set 0.0.
            rz.setEntradaSaida((short) 1);
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));

            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Returns incoming third-party tickets (TicketFiscalTerceiros), one row per ticket.
     * t.pesoLiquidoBalanca is the quantity and t.valorPrecoMedio the unit value; grade, lot and
     * stock center are read directly from the ticket.
     */
    public Collection getTicketFiscalEntrada(ServiceMovimentoProdutosImpl.Params params) {
        // Species, subspecies, lot and stock center are all inner joins, so a ticket missing any
        // of them is not listed; only the supplier side is optional. SERIE is the constant 0 and
        // is never read. Only tickets whose status equals 1 are returned. The ORDER BY sits inside
        // the fixed string because nothing is appended afterwards.
        String hql = "SELECT t.pesoLiquidoBalanca AS QUANTIDADE, "
                + "gc.identificador     AS ID_GRADE_COR, "
                + "c.nome               AS GRADE_COR, "
                + "p.identificador      AS ID_PRODUTO, "
                + "p.nome               AS NOME_PRODUTO, "
                + "p.codigoAuxiliar     AS COD_AUXILIAR, "
                + "u.sigla              AS UNIDADE_MEDIDA, "
                + "0                    AS ENTRADA_SAIDA, "
                + "t.valorPrecoMedio    AS VALOR_CUSTO, "
                + "e.nome               AS ESPECIE, "
                + "s.nome               AS SUB_ESPECIE, "
                + "t.dataTicket         AS DATA_MOVIMENTO, "
                + "l.loteFabricacao     AS LOTE_FABRICACAO, "
                + "cl.identificador     AS ID_FORNECEDOR, "
                + "pe.nome              AS NOME_FORNECEDOR, "
                + "0                    AS SERIE, "
                + "t.numero             AS NUMERO_NOTA, "
                + "ce.identificador     AS ID_CENTRO_ESTOQUE, "
                + "ce.descricao         AS CENTRO_ESTOQUE, "
                + "t.movimentarEstoque  AS MOVIMENTACAO_FISICA " + "FROM TicketFiscalTerceiros          t "
                + "INNER JOIN t.gradeCor              gc "
                + "INNER JOIN gc.cor                   c "
                + "INNER JOIN gc.produtoGrade          pg "
                + "INNER JOIN pg.produto                p "
                + "INNER JOIN p.unidadeMedida          u "
                + "INNER JOIN p.especie                e "
                + "INNER JOIN p.subEspecie             s "
                + "INNER JOIN t.loteFabricacao         l "
                + "INNER JOIN t.centroEstoque         ce "
                + "left JOIN t.unidadeFatFornecedor  uc "
                + "left JOIN uc.fornecedor           cl "
                + "left JOIN cl.pessoa               pe "
                + "WHERE (:filtrarProduto    <> 1 OR p.identificador      BETWEEN :idInicial           AND :idFinal) AND   (:filtrarEspecie    <> 1 OR e.identificador      BETWEEN :idEspecieInicial    AND :idEspecieFinal) AND   (:filtrarSubespecie <> 1 OR s.identificador      BETWEEN :idSubespecieInicial AND :idSubespecieFinal) AND   (:filtrarGradeCor   <> 1 OR gc.identificador     BETWEEN :idGradeCorInicial   AND :idGradeCorFinal) AND   ("
                + "          cast(t.dataTicket as date)     BETWEEN :dataIn              AND :dataFim) AND   ("
                + "          t.empresa            =       :empresa) AND   (:filtrarLote       <> 1 OR l.identificador      =       :idLote) AND   (:filtrarCentro     <> 1 OR ce.identificador     BETWEEN :idCentroInicial     AND :idCentroFinal) AND   (:movimentaEstoque  =  2 OR t.movimentarEstoque  =  :movimentaEstoque ) AND   t.status = 1   "
                + "ORDER BY p.identificador,          t.dataTicket";

        Query q = query(hql);
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("empresa", params.getEmpresa());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        // The string has no conditional clauses, so every binding here is unconditional;
        // movimentaEstoque feeds the guard on t.movimentarEstoque.
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Ticket 77 from supplier 15 gives Ticket Entrada: 77 - 15; the series is not part of
            // the text.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("Ticket Entrada: " + h.get("NUMERO_NOTA") + " - " + h.get("ID_FORNECEDOR") + " - " + h.get("NOME_FORNECEDOR"));
            } else {
                rz.setDescricao("Ticket Entrada: " + h.get("NUMERO_NOTA") + " - " + h.get("ID_FORNECEDOR"));
            }
            // Incoming (0), with the physical flag taken from the ticket's movimentarEstoque.
            rz.setEntradaSaida((short) 0);

            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));

            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            // The (Double) cast requires pesoLiquidoBalanca to arrive as a Double, since this
            // query does not cast it.
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setValorUnitario((Double) h.get("VALOR_CUSTO"));
            toRet.add(rz);

        }
        return toRet;
    }

    /**
     * Returns NFC-e items (NFCeItem) as outgoing rows valued at valorUnitarioComercial. The client
     * part of the description is built by getIdCliente and getNomeCliente, so a consumer name
     * appears when no client name is present.
     */
    public Collection getMovimentosNFCe(ServiceMovimentoProdutosImpl.Params params) {
        // Every join is a left join, including grade and product, so items without them still
        // appear with null product fields. quantidadeComercial is cast to double for the Double
        // cast below. The consumer is joined only to supply CONSUMIDOR, and naturezaOperacao is
        // joined but neither selected nor filtered on.
        String hql = "select "
                + "(cast(i.quantidadeComercial as double)) as QUANTIDADE, gc.identificador as ID_GRADE_COR,cc.nome as GRADE_COR,"
                + "i.movimentacaoFisica as MOVIMENTACAO_FISICA,pr.identificador as ID_PRODUTO,pr.nome as NOME_PRODUTO,"
                + "esp.nome as ESPECIE,sub.nome as SUB_ESPECIE,pr.codigoAuxiliar as COD_AUXILIAR,"
                + "unid.sigla as UNIDADE_MEDIDA, 1 AS ENTRADA_SAIDA,i.valorUnitarioComercial AS VALOR_CUSTO,"
                + "i.dataEmissao as DATA_MOVIMENTO, "
                + " lt.loteFabricacao as LOTE_FABRICACAO, np.serie as SERIE,"
                + "np.numero as NUMERO_NOTA, cli.identificador as ID_CLIENTE, pesCli.nome as NOME_CLIENTE, "
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE, "
                + "cons.nome as CONSUMIDOR  "
                + "from NFCeItem i left join i.gradeCor gc left join gc.cor cc "
                + "left join gc.produtoGrade pg left join pg.produto pr left join pr.especie esp "
                + "left join pr.subEspecie sub left join pr.unidadeMedida unid "
                + "left join i.nfce np left join np.unidadeFatCliente unC left join unC.cliente cli "
                + "left join cli.pessoa pesCli left join np.nfCeConsumidor cons "
                + " left join np.naturezaOperacao nat"
                + " left join i.loteFabricacao lt"
                + " left join i.centroEstoque ce where "
                + "     (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal) and"
                + " (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal) and"
                + " (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal) and"
                + " (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal) and"
                + " i.dataEmissao between :dataIn and :dataFim and i.empresa=:empresa "
                + "and (:filtrarLote <> 1 or lt.identificador = :idLote) "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal)"
                + " and (:movimentaEstoque = 2 or i.movimentacaoFisica = :movimentaEstoque) ";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }
        hql += " order by pr.identificador, i.dataEmissao";
        Query q = query(hql);
        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("filtrarCentro", ToolMethods.isNulThen0(params.getFiltrarCentroEstoque(), Integer.class));
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // With the name flag, NFC-e 1/880 for client 44 named N reads NFC-e: 1/880 - 44 - N.
            // With no client but consumer C it reads NFC-e: 1/880 - CONSUMIDOR: C. Without the
            // flag, only - 44, or nothing, follows the number.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("NFC-e: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + getIdCliente(h) + getNomeCliente(h));
            } else {
                rz.setDescricao("NFC-e: " + h.get("SERIE") + "/" + h.get("NUMERO_NOTA") + getIdCliente(h));
            }
            // Always outgoing, with the physical flag copied from the item.
            rz.setEntradaSaida((short) 1);
            // The commercial unit value, selected as VALOR_CUSTO, becomes the unit value of these
            // outgoing rows.
            rz.setValorUnitario((Double) h.get("VALOR_CUSTO"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));

            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            toRet.add(rz);
        }
        return toRet;
    }

    /**
     * Builds the client-id suffix for descriptions. Client 44 gives " - 44", and a missing
     * ID_CLIENTE gives an empty string, so no dangling dash is printed.
     */
    private String getIdCliente(HashMap h) {
        if (h.get("ID_CLIENTE") != null) {
            return " - " + h.get("ID_CLIENTE");
        } else {
            return "";
        }

    }

    /**
     * Picks the first non-empty value of NOME_CLIENTE and CONSUMIDOR, labelling the consumer with
     * CONSUMIDOR:, and returns an empty string when neither is present. Both values are cast to
     * String. Rows from the pre-sale order query have no CONSUMIDOR key, so a missing client name
     * there falls through to the empty string.
     */
    private String getNomeCliente(HashMap h) {
        if ((h.get("NOME_CLIENTE") != null) && !((String) h.get("NOME_CLIENTE")).isEmpty()) {
            return " - " + h.get("NOME_CLIENTE");

        } else if ((h.get("CONSUMIDOR") != null) && !((String) h.get("CONSUMIDOR")).isEmpty()) {
            return " - CONSUMIDOR: " + h.get("CONSUMIDOR");
        }
        return "";
    }

    /**
     * Returns pre-sale order grade items (GradeItemPedido) as outgoing rows with a zero unit value
     * and the item's movimentacaoFisica. The description uses the same client helpers as the NFC-e
     * method.
     */
    public Collection getMovimentosPedidoPreVenda(ServiceMovimentoProdutosImpl.Params params) {
        // Grade, color, product grade and product are inner joins; item, order, client and stock
        // center are optional. The movement date is cast to date, as in the commerce-order query,
        // and there is no cancellation clause.
        String hql = "select "
                + "gci.quantidade as QUANTIDADE, "
                + "gc.identificador as ID_GRADE_COR,"
                + "c.nome as GRADE_COR,"
                + " gci.movimentacaoFisica as MOVIMENTACAO_FISICA,"
                + "pr.identificador as ID_PRODUTO,"
                + "pr.nome as NOME_PRODUTO,"
                + "pr.codigoAuxiliar as COD_AUXILIAR,"
                + "un.sigla as UNIDADE_MEDIDA,"
                + "1 AS ENTRADA_SAIDA,"
                + "0 AS VALOR_CUSTO,"
                + "esp.nome as ESPECIE,"
                + "sub.nome as SUB_ESPECIE,"
                + "gci.dataMovimentacao as DATA_MOVIMENTO, "
                + " l.loteFabricacao as LOTE_FABRICACAO, cl.identificador as ID_CLIENTE,"
                + "p.identificador as ID_PEDIDO, "
                + "ce.identificador as ID_CENTRO_ESTOQUE, ce.descricao as CENTRO_ESTOQUE, "
                + " pesCli.nome as NOME_CLIENTE "
                + " from GradeItemPedido gci "
                + " inner join gci.gradeCor gc "
                + "inner join gc.cor c "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto pr "
                + "left join gci.itemPedido i "
                + "left join pr.unidadeMedida un "
                + "left join pr.especie esp "
                + "left join pr.subEspecie sub "
                + "left join i.pedido p "
                + "left join gci.centroEstoque ce "
                + "left join gci.loteFabricacao l "
                + "left join p.unidadeFatCliente unfat "
                + "left join unfat.cliente cl "
                + " left join cl.pessoa pesCli "
                + "where (:filtrarProduto <> 1 or pr.identificador between :idInicial and :idFinal)"
                + " and (:filtrarEspecie <> 1 or esp.identificador between :idEspecieInicial and :idEspecieFinal)"
                + " and (:filtrarSubespecie <> 1 or sub.identificador between :idSubespecieInicial and :idSubespecieFinal)"
                + " and cast(gci.dataMovimentacao as date) between :dataIn and :dataFim"
                + " and (:filtrarGradeCor <> 1 or gc.identificador between :idGradeCorInicial and :idGradeCorFinal)"
                + " and gci.empresa=:empresa"
                + " and (:filtrarLote <> 1 or l.identificador = :idLote) "
                + " and gci.quantidade > 0 "
                + " and (:filtrarCentro <> 1 or ce.identificador between :idCentroInicial and :idCentroFinal) "
                + " and (:movimentaEstoque = 2 or gci.movimentacaoFisica = :movimentaEstoque) ";
        if (params.getTipoCentroEstoque() != 9) {
            hql += " and ce.tipoEstProprioTerceiros = :tipoCentroEstoque";
        }

        hql += " order by pr.identificador, gci.dataMovimentacao";
        Query q = query(hql);

        q.setParameter("dataIn", params.getDataInicial());
        q.setParameter("dataFim", params.getDataFinal());
        q.setParameter("filtrarProduto", ToolMethods.isNulThen0(params.getFiltrarProduto(), Integer.class));
        q.setParameter("idInicial", params.getIdInicial());
        q.setParameter("idFinal", params.getIdFinal());

        q.setParameter("filtrarLote", ToolMethods.isNulThen0(params.getFiltrarLote(), Integer.class));
        q.setParameter("idGradeCorInicial", params.getIdGradeCorInicial());
        q.setParameter("idGradeCorFinal", params.getIdGradeCorFinal());
        q.setParameter("filtrarGradeCor", ToolMethods.isNulThen0(params.getFiltrarGradeCor(), Integer.class));
        q.setParameter("filtrarEspecie", ToolMethods.isNulThen0(params.getFiltrarEspecie(), Integer.class));
        q.setParameter("idEspecieInicial", params.getIdEspecieInicial());
        q.setParameter("idEspecieFinal", params.getIdEspecieFinal());
        q.setParameter("filtrarSubespecie", ToolMethods.isNulThen0(params.getFiltrarSubespecieProduto(), Integer.class));
        q.setParameter("idSubespecieInicial", params.getIdSubespecieInicial());
        q.setParameter("idSubespecieFinal", params.getIdSubespecieFinal());
        q.setParameter("idCentroInicial", params.getIdCentroEstInicial());
        q.setParameter("idCentroFinal", params.getIdCentroEstFinal());
        // Derived from the center ids in the same way as in getMovimentosPedComercio, not read
        // from getFiltrarCentroEstoque.
        q.setParameter("filtrarCentro", (params.getIdCentroEstInicial() != null && params.getIdCentroEstFinal() > 0 ? EnumConstantsMentorSimNao.SIM.getValueInt() : EnumConstantsMentorSimNao.NAO.getValueInt()));
        q.setParameter("idLote", params.getIdLote());
        q.setParameter("movimentaEstoque", ToolMethods.isNulThen(params.getMovimentaEstoque(), 2).intValue());
        q.setParameter("empresa", params.getEmpresa());
        if (params.getTipoCentroEstoque() != 9) {
            q.setParameter("tipoCentroEstoque", params.getTipoCentroEstoque());
        }

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> r = q.list();
        List toRet = new ArrayList();
        for (HashMap h : r) {
            RazaoAnalitico rz = new RazaoAnalitico();
            // Order 300 for client 44 named N gives Pedido: 300 - 44 - N with the name flag and
            // Pedido: 300 - 44 without it. An order with no client prints just Pedido: 300.
            if (ToolMethods.isAffirmative(params.getExibirNomeClienteForne())) {
                rz.setDescricao("Pedido: " + h.get("ID_PEDIDO") + getIdCliente(h) + getNomeCliente(h));
            } else {
                rz.setDescricao("Pedido: " + h.get("ID_PEDIDO") + getIdCliente(h));
            }
            // Outgoing, with the item's physical flag; the unit value is set to 0.0 below.
            rz.setEntradaSaida((short) 1);

            rz.setMovimentacaoFisica((Short) h.get("MOVIMENTACAO_FISICA"));
            rz.setIdProduto((Long) h.get("ID_PRODUTO"));
            rz.setLoteFabricacao((String) h.get("LOTE_FABRICACAO"));
            rz.setNomeProduto((String) h.get("NOME_PRODUTO"));
            rz.setQuantidade(ToolFormatter.arrredondarNumero((Double) h.get("QUANTIDADE"), 6));
            rz.setValorUnitario(0.0);
            rz.setEspecie((String) h.get("ESPECIE"));
            rz.setSubEspecie((String) h.get("SUB_ESPECIE"));
            rz.setIdGradeCor((Long) h.get("ID_GRADE_COR"));
            rz.setGradeCor((String) h.get("GRADE_COR"));
            rz.setDataMovimento((Date) h.get("DATA_MOVIMENTO"));
            rz.setUnidadeMedida((String) h.get("UNIDADE_MEDIDA"));
            rz.setCodAux((String) h.get("COD_AUXILIAR"));
            rz.setIdCentroEstoque((Long) h.get("ID_CENTRO_ESTOQUE"));
            rz.setCentroEstoque((String) h.get("CENTRO_ESTOQUE"));
            toRet.add(rz);
        }
        return toRet;
    }
}
