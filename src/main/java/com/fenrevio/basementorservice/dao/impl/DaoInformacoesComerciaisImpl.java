/*
 * Computes commercial statistics for one client from its orders and suggests products the client
 * may be due to buy again. getEstatisticasCliente aggregates the client's Pedido rows since a base
 * date, counting only orders whose situacaoPedido has cancelarTitulos equal to 0, into a
 * DTOInfoComercialVenda. getProdutosRecomendados reads per-product averages from the
 * PROCTO_COM_AVG_VENDAS_PEDIDO database procedure, excludes the product ids passed in, and maps
 * each row into a DTOInfoComercialProdutoRec. The two methods are independent and share no state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoRec;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialVenda;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoInformacoesComerciaisImpl extends DaoGenericImpl {

    public DTOInfoComercialVenda getEstatisticasCliente(Long idCliente, Date dataBase) {
        // An aggregate query with no group by yields one row even when no order matches; in that
        // case the count is 0 and the other columns are null.
        String query =
                "select " +
                        "count(p.identificador) as F_ID_PEDIDO, " +
                        "max(p.valorTotal) as F_MAIOR_COMPRA, " +
                        "sum(p.valorTotal) as F_VALOR_TOTAL_COMPRAS, " +
                        "max(p.dataEmissao) as F_ULTIMA_COMPRA, " +
                        "avg(current_date - p.dataEmissao) as F_INTERVALO_MEDIO_COMPRAS, " +
                        "avg(p.valorTotal) as F_VALOR_MEDIO_VENDAS " +
                        "from " +
                        "Pedido p " +
                        "inner join p.unidadeFatCliente u " +
                        "inner join u.cliente c " +
                        "inner join p.situacaoPedido s " +
                        "where p.dataEmissao>=:dataBase " +
                        "and s.cancelarTitulos = :nao " +
                        "and c.identificador=:idCliente";

        Query q = query(query);
        q.setParameter("dataBase", dataBase);
        // cancelarTitulos is compared with a short 0, so it binds with the type of that flag.
        q.setParameter("nao", (short) 0);
        q.setParameter("idCliente", idCliente);
        q.setMaxResults(1);

        // The array elements follow the select order: count, largest order, total, last order
        // date, mean interval, mean value.
        Object[] data = (Object[]) q.getSingleResult();
        DTOInfoComercialVenda info = new DTOInfoComercialVenda();
        if (data != null) {
            info.setQuantidadeVendas((Long) data[0]);
            // Null aggregates, such as when no order matches, go through ToolNumber.asZeroIfNull.
            info.setMaiorVenda(ToolNumber.asZeroIfNull((Double) data[1]));
            info.setValorTotalVendas(ToolNumber.asZeroIfNull((Double) data[2]));
            info.setDataUltimaVenda((Date) data[3]);
            info.setIntervaloEntreVendas(ToolNumber.asZeroIfNull((Double) data[4]));
            info.setValorMedioVendas(ToolNumber.asZeroIfNull((Double) data[5]));
            // Days since the last order are measured up to now, then narrowed through intValue
            // before being widened back to long.
            info.setDiasDesdeUltimaVenda((long) ToolDate.diferenceDayBetweenDates(info.getDataUltimaVenda(), new Date()).intValue());
            info.setIdCliente(idCliente);
        }
        return info;
    }

    public List<DTOInfoComercialProdutoRec> getProdutosRecomendados(Long idCliente, Long[] idProdutosVendidos, Date dataBase, int howMany) {
        // An empty IN list is not valid SQL, so an empty array is replaced by a single 0L to keep
        // the query runnable.
        if (idProdutosVendidos.length == 0) {
            idProdutosVendidos = new Long[1];
            idProdutosVendidos[0] = 0L;
        }
        // Keeps products whose days since the last sale exceed the average gap but stay below five
        // times that gap. For example, with a gap of 10 days, a product last sold 12 days ago
        // qualifies, but one last sold 60 days ago does not. The best sellers come first.
        String query = ""
                + "select\n"
                + "   p.o_id_produto,\n"
                + "   pr.codigo_auxiliar,\n"
                + "   pr.nome,\n"
                + "   u.sigla,\n"
                + "   p.o_ultima_venda,\n"
                + "   p.o_quantidade_media,\n"
                + "   p.o_dias_medios_entre_vendas,\n"
                + "   p.o_qtd_vendas\n"
                + "from PROCTO_COM_AVG_VENDAS_PEDIDO(:dataBase, :idCliente) P\n"
                + "inner join produto pr on pr.id_produto = p.o_id_produto\n"
                + "inner join unidade_medida u on u.id_unidade_medida = pr.id_unidade_medida\n"
                + "where pr.id_produto not in(:idProdutos) and\n"
                + "      datediff(day, P.O_ULTIMA_VENDA,current_date) > P.O_DIAS_MEDIOS_ENTRE_VENDAS and\n"
                + "      datediff(day, P.O_ULTIMA_VENDA,current_date) < (P.O_DIAS_MEDIOS_ENTRE_VENDAS * 5)\n"
                + "      order by p.o_qtd_vendas desc ";

        org.hibernate.Query q = sqlQuery(query);
        q.setDate("dataBase", dataBase);
        q.setLong("idCliente", idCliente);
        q.setParameterList("idProdutos", idProdutosVendidos);
        // howMany caps only this first query.
        q.setMaxResults(howMany);
        List<Object[]> data = q.getResultList();
        // When nothing falls inside that window, the query runs again without the upper bound of
        // five times the gap, so long-idle products can be suggested too; this retry sets no row
        // limit.
        if (data.isEmpty()) {
            query = ""
                    + "select\n"
                    + "   p.o_id_produto,\n"
                    + "   pr.codigo_auxiliar,\n"
                    + "   pr.nome,\n"
                    + "   u.sigla,\n"
                    + "   p.o_ultima_venda,\n"
                    + "   p.o_quantidade_media,\n"
                    + "   p.o_dias_medios_entre_vendas,\n"
                    + "   p.o_qtd_vendas\n"
                    + "from PROCTO_COM_AVG_VENDAS_PEDIDO(:dataBase, :idCliente) P\n"
                    + "inner join produto pr on pr.id_produto = p.o_id_produto\n"
                    + "inner join unidade_medida u on u.id_unidade_medida = pr.id_unidade_medida\n"
                    + "where pr.id_produto not in(:idProdutos) and\n"
                    + "      datediff(day, P.O_ULTIMA_VENDA,current_date) > P.O_DIAS_MEDIOS_ENTRE_VENDAS\n"
                    + "      order by p.o_qtd_vendas desc ";
            q = sqlQuery(query);
            q.setDate("dataBase", dataBase);
            q.setLong("idCliente", idCliente);
            q.setParameterList("idProdutos", idProdutosVendidos);
            data = q.getResultList();
        }
        List<DTOInfoComercialProdutoRec> ret = new LinkedList();
        for (Object[] ob : data) {
            DTOInfoComercialProdutoRec d = new DTOInfoComercialProdutoRec();
            // Numeric columns from native SQL are read through Number so any numeric JDBC type
            // converts; each null check skips its setter instead of failing when the value is
            // unboxed.
            if (ob[0] != null)
                d.setIdentificador(((Number) ob[0]).longValue());
            d.setCodigoAuxiliar((String) ob[1]);
            d.setNome((String) ob[2]);
            d.setUnidadeMedidaSigla((String) ob[3]);
            d.setDataUltVenda((Date) ob[4]);
            if (ob[5] != null)
                d.setQtdMediaVenda(((Number) ob[5]).doubleValue());
            if (ob[6] != null)
                d.setDiasMediosEntreCompras(((Number) ob[6]).doubleValue());
            if (ob[7] != null)
                d.setQuantidadeVendas(((Number) ob[7]).longValue());
            // The days without a purchase run from the last sale up to now.
            d.setDiasSemCompra(TDate.difBetweenDatesInDays(d.getDataUltVenda(), new Date()));

            ret.add(d);
        }
        return ret;
    }
}
