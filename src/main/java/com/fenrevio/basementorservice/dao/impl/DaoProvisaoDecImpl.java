/*
 * HQL queries for the ProvisaoDec repository over Colaborador, AfastamentoColaborador,
 * ItemMovimentoFolha and IntegracaoMovimentoFolha. Two select the colaboradores eligible in a
 * period, for one company or for a company group. One sorts a colaborador's absences in the year
 * of a provision date into three kinds, one sums the proventos entering the 13th-salary average,
 * and one reports whether payroll integration records exist for a period. The methods keep no
 * state and can be called in any order; each builds its query with the inherited query helper and
 * binds every named parameter before running it.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ProvisaoDec;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@SuppressWarnings({"UnnecessaryBoxing", "unchecked"})
@Repository
public class DaoProvisaoDecImpl extends DaoGenericEntityImpl<ProvisaoDec, Long> {


    // Returns active colaboradores of one company whose tipoColaborador identifier is 0, admitted
    // on or before dataFinal and not dismissed by it. The not-exists clause drops anyone with an
    // absence that began before dataInicial and is still open after dataFinal, meaning no return
    // date or a return after it; absences whose afastamentoSefip code is Z1, Q1 or U1 never drop
    // anyone. For example, an absence started before dataInicial with a return after dataFinal
    // excludes the colaborador, while a return on or before dataFinal keeps them.
    public List<Colaborador> findColaboradoresProvisaoDecCentroCusto(Date dataInicial, Date dataFinal, Empresa empresaFiltrada) {
        Query q = query(
                " SELECT c "
                + "     From Colaborador c "
                + "     INNER JOIN c.tipoColaborador tc "
                + "     WHERE "
                + "     c.ativo = 1 "
                + "     and "
                + "    (tc.identificador = 0 "
                + "     and "
                + "    c.dataAdmissao <= :dataFinal ) "
                + "     and "
                + "    (c.dataDemissao is null or c.dataDemissao > :dataFinal) "
                + "      and "
                + "     not exists ( SELECT af.colaborador "
                + "                 From AfastamentoColaborador af "
                + "                 INNER JOIN af.afastamentoSefip afs "
                + "                 WHERE "
                + "                 af.colaborador = c "
                + "                 and "
                + "                  afs.codigo != :cod1 "
                + "                 and "
                + "                  afs.codigo != :cod2 "
                + "                 and "
                + "                  afs.codigo != :cod3 "
                + "                 and "
                + "                (af.dataRetorno is null or af.dataRetorno > :dataFinal) "
                + "                 and "
                + "                 af.dataAfastamento < :dataInicial ) "
                + " and  c.empresa = :grupoEmpresa ");

        // All six named parameters must be bound before list runs; the company entity goes to the
        // parameter named grupoEmpresa, which the HQL compares with c.empresa.
        q.setDate("dataInicial", dataInicial);
        q.setString("cod1", "Z1");
        q.setString("cod2", "Q1");
        q.setString("cod3", "U1");
        q.setEntity("grupoEmpresa", empresaFiltrada);
        q.setDate("dataFinal", dataFinal);

        return q.list();
    }

    // Same eligibility rules as the per-company lookup, but the company is matched through
    // empresa.empresaDados.grupoEmpresa, so every company of the group counts; the inner joins
    // leave out colaboradores whose company has no empresaDados.
    public List<Colaborador> findColaboradoresProvisaoDec(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        Query q = query(
                " SELECT c "
                + "     From Colaborador c "
                + "     INNER JOIN c.tipoColaborador tc "
                + "     INNER JOIN c.empresa e "
                + "     INNER JOIN e.empresaDados ed "
                + "     WHERE "
                + "     c.ativo = 1 "
                + "     and "
                + "    (tc.identificador = 0 "
                + "     and "
                + "    c.dataAdmissao <= :dataFinal ) "
                + "     and "
                + "    (c.dataDemissao is null or c.dataDemissao > :dataFinal) "
                + "      and "
                + "     not exists ( SELECT af.colaborador "
                + "                 From AfastamentoColaborador af "
                + "                 INNER JOIN af.afastamentoSefip afs "
                + "                 WHERE "
                + "                 af.colaborador = c "
                + "                 and "
                + "                  afs.codigo != :cod1 "
                + "                 and "
                + "                  afs.codigo != :cod2 "
                + "                 and "
                + "                  afs.codigo != :cod3 "
                + "                 and "
                + "                (af.dataRetorno is null or af.dataRetorno > :dataFinal) "
                + "                 and "
                + "                 af.dataAfastamento < :dataInicial ) "
                + " and  ed.grupoEmpresa = :grupoEmpresa ");

        q.setDate("dataInicial", dataInicial);
        q.setString("cod1", "Z1");
        q.setString("cod2", "Q1");
        q.setString("cod3", "U1");
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setDate("dataFinal", dataFinal);

        return q.list();
    }

    // Runs up to three queries in a fixed order and returns the rows of the first one that finds
    // any; each row is a map holding the selected dates under DATA_AFASTAMENTO and/or DATA_RETORNO
    // plus a TIPO_AFASTAMENTO tag. Absences with code Q1 or U1 are ignored in all three. When none
    // of the queries matches, the result is null rather than an empty list, so callers must test
    // for null.
    public List afastamentoColaborador(Colaborador colaborador, Date dataProvisao) {
        List ret = new ArrayList();
        // This year bounds all three queries: the first two only see absences that started in the
        // year of dataProvisao, the third only ones that ended in it.
        Integer ano = ToolDate.yearFromDate(dataProvisao);
        //Afastamentos iniciados no ano e ainda sem retorno na data da provisao.

        Query q = query(
                " SELECT af.dataAfastamento as DATA_AFASTAMENTO "
                + "     FROM AfastamentoColaborador af "
                + "     INNER JOIN af.afastamentoSefip afs "
                + "    WHERE "
                + "     af.colaborador = :colaborador "
                + "     and "
                + "     extract(year from af.dataAfastamento) = :ano "
                + "     and "
                + "     af.dataAfastamento < :dataProvisao "
                + "     and "
                + "     (af.dataRetorno is null or af.dataRetorno > :dataProvisao) "
                + "     and "
                + "    afs.codigo != :cod1 and afs.codigo != :cod3 ");

        q.setInteger("ano", ano);
        q.setDate("dataProvisao", dataProvisao);
        q.setEntity("colaborador", colaborador);
        q.setString("cod1", "Q1");
        q.setString("cod3", "U1");
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the HQL aliases;
        // the HashMap cast in the loop relies on the map type this transformer builds.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        // Returning here means an absence still open at dataProvisao hides any closed ones of the
        // same year: only SAIDA_ANO_SEM_RETORNO rows come back for that colaborador.
        if (ret != null && !ret.isEmpty()) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_SEM_RETORNO");
            }
            return ret;
        }

        //Afastamentos iniciados no ano com retorno ao trabalho antes da data da provisao.
        q = query(" SELECT af.dataAfastamento as DATA_AFASTAMENTO, af.dataRetorno as DATA_RETORNO "
                + " FROM AfastamentoColaborador af "
                + " INNER JOIN af.afastamentoSefip afs "
                + "WHERE "
                + " af.colaborador = :colaborador "
                + " and extract(year from af.dataAfastamento) = :ano "
                + " and af.dataAfastamento < :dataProvisao "
                + " and af.dataRetorno < :dataProvisao "
                + " and afs.codigo != :cod1 and afs.codigo != :cod3");

        q.setInteger("ano", ano);
        q.setDate("dataProvisao", dataProvisao);
        q.setEntity("colaborador", colaborador);
        q.setString("cod1", "Q1");
        q.setString("cod3", "U1");
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        // Absences that started and ended before dataProvisao in its year land here, reached only
        // when no open absence exists; these rows carry both dates.
        if (ret != null && !ret.isEmpty()) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_COM_RETORNO");
            }
            return ret;
        }

        //Verifica se existe algum afastamento do colaborador que se iniciou em ano anterior e retornou no
        //decorrer do ano, antes da data da provisao.
        q = query(" SELECT af.dataRetorno as DATA_RETORNO "
                + " FROM AfastamentoColaborador af "
                + "INNER JOIN af.afastamentoSefip afs"
                + " WHERE "
                + " af.colaborador = :colaborador "
                + " and "
                + " extract(year from af.dataAfastamento) < :ano "
                + " and "
                + " extract(year from af.dataRetorno) = :ano "
                + " and "
                + " af.dataRetorno < :dataProvisao "
                + " and "
                + " afs.codigo != :cod1 and afs.codigo != :cod3 ");

        // Third case: absences that began in an earlier year and ended in the year of dataProvisao
        // before that date; only the return date is selected, so these maps have no
        // DATA_AFASTAMENTO key.
        q.setEntity("colaborador", colaborador);
        q.setString("cod1", "Q1");
        q.setString("cod3", "U1");
        q.setDate("dataProvisao", dataProvisao);
        q.setInteger("ano", ano);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        if (ret != null && !ret.isEmpty()) {
            for (Object obj : ret) {
                HashMap retorno = (HashMap) obj;
                retorno.put("TIPO_AFASTAMENTO", "SAIDA_ANO_ANTERIOR_COM_RETORNO");
            }
            return ret;
        }
        // Reached only when all three queries found nothing.
        return null;
    }

    //soma os proventos da folha de pagamento que entram na media do 13o salario do colaborador no ano, ate a data informada
    public Double vlrMediaProvDecimoTerceiro(Colaborador colaborador, Date dataInicial) {
        // Items count when their event's media13Salario is 1 or 2, the event is a provento, the
        // period has the payroll calculation type, and the period starts in the same year as
        // dataInicial and no later than it; coalesce turns an empty match into 0 instead of null.
        // Example: with dataInicial on day 15 of month 8, periods starting in months 1 to 8 of
        // that year count, but one starting on day 20 of month 8 does not.
        Query q = query(" SELECT "
                + "     coalesce(sum(item.valor),0) as VALOR "
                + "     FROM ItemMovimentoFolha item "
                + "     INNER JOIN item.eventoColaborador ec "
                + "     INNER JOIN ec.tipoCalculoEvento tce "
                + "     INNER JOIN tce.evento ev "
                + "     INNER JOIN item.movimentoFolha mf "
                + "     INNER JOIN mf.aberturaPeriodo ap "
                + "     INNER JOIN ap.tipoCalculo tc "
                + "    WHERE "
                + "     (tce.media13Salario = :referencia "
                + "     or "
                + "    (tce.media13Salario = :valor ))"
                + "    and "
                + "     mf.colaborador = :colaborador "
                + "     and "
                + "     ev.tipoEvento = :provento "
                + "     and "
                + "     (extract(year from ap.dataInicio) = :ano) "
                + "     and "
                + "     ap.dataInicio <= :dataInicio "
                + "     and "
                + "     tc.tipoFolha = :tipoFolha ");

        q.setEntity("colaborador", colaborador);
        q.setShort("referencia", (short) 1);
        q.setShort("valor", (short) 2);
        q.setInteger("ano", ToolDate.yearFromDate(dataInicial));
        q.setShort("provento", EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue());
        q.setShort("tipoFolha", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue());
        q.setDate("dataInicio", dataInicial);

        return (Double) q.uniqueResult();
    }

    // Counts the IntegracaoMovimentoFolha records whose opening period starts exactly on periodo
    // with the payroll calculation type, and hands the count to ToolMethods.isWithData to get the
    // flag. The match is by equality, so periodo must equal the stored dataInicio, not merely fall
    // inside the period.
    public Boolean verificarExistenciaIntegContFolha(Date periodo) {
        return ToolMethods.isWithData(
                (Long) query(
                        " SELECT coalesce(count(i.identificador),0) "
                        + "      FROM IntegracaoMovimentoFolha i "
                        + "       INNER JOIN i.abertura a "
                        + "       INNER JOIN a.tipoCalculo tc "
                        + "      WHERE "
                        + "       a.dataInicio = :periodo "
                        + "       AND "
                        + "       tc.tipoFolha = :folhaPagamento ")
                .setDate("periodo", periodo)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()).uniqueResult());
    }

}
