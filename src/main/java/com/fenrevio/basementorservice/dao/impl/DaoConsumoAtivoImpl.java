/*
 * Spring repository for ConsumoAtivo records, built on the generic entity DAO and its inherited
 * query and criteria helpers. It reads the hodometro of the latest earlier consumption for a
 * vehicle plate, and checks for or fetches a record by its CTF code. It also lists an equipment's
 * consumptions from a given date onward. Finally, it turns open consumptions (no requisicao and no
 * own invoice) into DadosConsumoAtivo rows. Each method builds and runs its own query, and no
 * state is shared between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsumoAtivoImpl extends DaoGenericEntityImpl<ConsumoAtivo, Long> {

    /**
     * Finds the consumption of the same equipment, reached through the vehicle plate, with the
     * greatest dataConsumo on or before the given date. The current record is left out, and that
     * consumption's hodometro is returned, or 0.0 when nothing matches.
     */
    public Double getHodometroAnterior(String placa, Date dataConsumo, Long idConsumoAtual) {
        // A null id becomes 0 so the two <> filters still get a bound value, and then only a
        // record with identifier 0 would be skipped.
        idConsumoAtual = (idConsumoAtual == null) ? 0L : idConsumoAtual;
        Query q = query("SELECT c.hodometro FROM ConsumoAtivo c WHERE c.dataConsumo = (SELECT MAX(a.dataConsumo) FROM ConsumoAtivo a WHERE a.equipamento = c.equipamento and a.dataConsumo<=:dataConsumo and a.identificador<>:idConsumoAtual) and c.equipamento.veiculo.placa = :placa and c.identificador<>:idConsumoAtual order by c.identificador desc");
        // The plate is upper-cased before comparison, so a null plate throws NullPointerException
        // here.
        q.setString("placa", placa.toUpperCase());
        q.setDate("dataConsumo", dataConsumo);
        q.setLong("idConsumoAtual", idConsumoAtual);
        // Several rows can share the maximum date, and ordering by identificador desc with one
        // result keeps the newest id; for example, two rows on the same day with ids 10 and 12
        // give the hodometro of 12.
        q.setMaxResults(1);
        Double ret = (Double) q.uniqueResult();
        return (ret != null) ? ret : 0.0;
    }

    /**
     * True when at least one record carries the CTF code; the answer comes from a row count, so no
     * entity is loaded.
     */
    public boolean existeConsumoAtivoCodigoCtf(String codigoCtf) {
        Criteria crit = criteria();
        restrictions(crit, eq("codigoCTF", codigoCtf));
        return toRowCount(crit) > 0;
    }

    public ConsumoAtivo getConsumoAtivoCtf(String codigoCtf) {
        Criteria crit = criteria();
        restrictions(crit, eq("codigoCTF", codigoCtf));
        return toUnique(crit);
    }

    /**
     * Returns the equipment's consumptions with dataConsumo on or after the date, oldest first.
     */
    public List<ConsumoAtivo> getConsumoAtivoDataConsumoAtivo(Date dataConsumo, Equipamento ativo) {
        Query q = query("SELECT c FROM ConsumoAtivo c WHERE c.dataConsumo >= :dataConsumo AND c.equipamento = :ativo ORDER BY c.dataConsumo");
        q.setDate("dataConsumo", dataConsumo);
        q.setEntity("ativo", ativo);
        return toList(q);
    }

    /**
     * Left joins to FechamentoOrdemServico, its ordem, and the responsible person, so the closing,
     * order and name columns can be null for a consumption that has none.
     */
    public List<ServiceConsumoAtivoImpl.DadosConsumoAtivo> getDadosConsumoAbertos() {
        org.hibernate.query.Query q = query("SELECT\n" +
                "distinct\n" +
                "c.identificador,\n" +
                "f.identificador,\n" +
                "o.identificador,\n" +
                "o.dataEmissao,\n" +
                "c.dataMovimentacao,\n" +
                "o.descricaoServico,\n" +
                "rp.nome\n" +
                "FROM ConsumoAtivo c\n" +
                "left join FechamentoOrdemServico f on(f.consumoAtivo=c)\n" +
                "left join f.ordemServico o\n" +
                "left join o.responsavel rp\n" +
                "left join c.notaFiscalPropriaConsumo nfp\n" +
                "WHERE c.requisicao is null\n" +
                "and nfp.identificador is null");
        // distinct only collapses identical tuples, so a consumption with two closings still
        // yields two rows.
        List<Object[]> data = q.list();
        List<ServiceConsumoAtivoImpl.DadosConsumoAtivo> ret = new LinkedList<>();
        // The reads must follow the select order: consumption id, closing id, order id, emission
        // date, c.dataMovimentacao (stored as dataConsumo), service description, responsible name.
        for (Object[] ob : data) {
            int i = 0;
            Long idConsumo = (Long) ob[i++];
            Long idFechamentoOS = (Long) ob[i++];
            Long idOS = (Long) ob[i++];
            Date dataOS = (Date) ob[i++];
            Date dataConsumo = (Date) ob[i++];
            String descricaoServico = (String) ob[i++];
            String nomeResponsavel = (String) ob[i++];
            ServiceConsumoAtivoImpl.DadosConsumoAtivo s =
                    new ServiceConsumoAtivoImpl.DadosConsumoAtivo(idConsumo, idFechamentoOS, idOS, dataOS, dataConsumo, descricaoServico, nomeResponsavel);
            ret.add(s);
        }
        return ret;
    }

}
