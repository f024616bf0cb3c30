package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFeriadoImpl extends DaoGenericEntityImpl<Feriado, Long> {

    public Boolean findFeriadoPorData(int dia, int mes, int ano, Empresa empresa) {
        String query = "SELECT count(fa) FROM Feriado fa "
                + " inner JOIN fa.empresas e "
                + " left JOIN fa.anos a "
                + "WHERE (a.ano = :ano or fa.todoAno=:sim) AND fa.dia = :dia AND fa.mes = :mes AND e.empresa = :empresa";

        Query q = query(query);
        q.setInteger("dia", dia);
        q.setInteger("mes", mes);
        q.setInteger("ano", ano);
        q.setEntity("empresa", empresa);
        q.setShort("sim", (short) 1);

        Long l = (Long) q.uniqueResult();
        return l > 0;

    }

    public List<Feriado> findFeriadosNacionalPorPeriodo(Date periodoInicial, Date periodoFinal, Long idEmpresa) {
        // Month and year come only from periodoFinal, and only the day from periodoInicial, so
        // both dates are read as lying in periodoFinal's month. For example, 05/03 to 20/03 checks
        // March days 5 through 20.
        Integer mes = ToolDate.monthFromDate(periodoFinal);
        Integer ano = ToolDate.yearFromDate(periodoFinal);
        Integer diaFinal = ToolDate.dayFromDate(periodoFinal);
        Integer diaInicial = ToolDate.dayFromDate(periodoInicial);

        String hql = " select distinct f "
                + " from Feriado f "
                + " where  (f.mes = :mesParametro "
                + " and  f.todoAno = :sim "
                + " and  f.dia >= :diaInicial "
                + " and  f.dia <= :diaFinal) "
                + " or  (exists( select fAno "
                + "                   from FeriadoAno fAno "
                + "                 where "
                + "                   fAno.ano = :anoParametro "
                + "                  and "
                + "                  fAno.feriado.mes = :mesParametro "
                + "                 and "
                + "                fAno.feriado.dia = :diaInicial "
                + "                 and "
                + "                  fAno.feriado.identificador = f.identificador ) "
                + " and exists (select fEmpresa"
                + "                 from FeriadoEmpresa fEmpresa"
                + "                 where"
                + "                 fEmpresa.empresa.identificador = :idEmpresa"
                + "                 and"
                + "                 fEmpresa.feriado.identificador = f.identificador))";

        return query(hql)
                .setInteger("mesParametro", mes)
                .setInteger("anoParametro", ano)
                .setLong("idEmpresa", idEmpresa)
                .setInteger("diaFinal", diaFinal)
                .setInteger("diaInicial", diaInicial)
                .setShort("sim", (short) 1)
                .list();
    }

    public Boolean isFeriadoNacional(Date data, Empresa empresa) {

        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);

        // Calendar months are zero-based, hence the +1: a March date yields 2 from MONTH, so 3 is
        // passed.
        return findFeriadoPorData(g.get(GregorianCalendar.DAY_OF_MONTH), g.get(GregorianCalendar.MONTH) + 1, g.get(GregorianCalendar.YEAR), empresa);

    }

    //retorna o feriado nacional ou o feriado da cidade passada por parametro
    public Feriado findFeriadoPorDataAndCidade(Date data, Cidade cidade) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        int dia = g.get(GregorianCalendar.DAY_OF_MONTH);
        int mes = g.get(GregorianCalendar.MONTH) + 1;
        int ano = g.get(GregorianCalendar.YEAR);

        // The left joins keep holidays that have no city or year rows. A row matches when it has
        // tipoFeriado 1 or is linked to the given city.
        String query = "SELECT DISTINCT fa "
                + " FROM Feriado fa "
                + " left JOIN fa.anos a "
                + " left JOIN fa.cidades c "
                + " WHERE (a.ano = :ano or fa.todoAno=:sim) "
                + " AND fa.dia = :dia "
                + " AND fa.mes = :mes "
                + " AND (fa.tipoFeriado = :feriadoNacional OR c.cidade = :cidade)";

        Query q = query(query);
        q.setInteger("dia", dia);
        q.setInteger("mes", mes);
        q.setInteger("ano", ano);
        q.setEntity("cidade", cidade);
        q.setShort("sim", (short) 1);
        q.setShort("feriadoNacional", (short) 1);
        // Capping the result at one row keeps uniqueResult from failing when a national and a city
        // holiday share the date. The result is null when no holiday falls on it.
        q.setMaxResults(1);
        return (Feriado) q.uniqueResult();
    }

    public boolean isFeriadoNacional(Date data) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(data);
        int dia = g.get(GregorianCalendar.DAY_OF_MONTH);
        int mes = g.get(GregorianCalendar.MONTH) + 1;
        int ano = g.get(GregorianCalendar.YEAR);

        // Unlike the overload that takes a company, this one ignores company links and counts only
        // holidays of tipoFeriado 1 on the date.
        String query = "SELECT DISTINCT count(fa) "
                + " FROM Feriado fa "
                + " left JOIN fa.anos a "
                + " left JOIN fa.cidades c "
                + " WHERE (a.ano = :ano or fa.todoAno=:sim) "
                + " AND fa.dia = :dia "
                + " AND fa.mes = :mes "
                + " AND (fa.tipoFeriado = :feriadoNacional)";

        Query q = query(query);
        q.setInteger("dia", dia);
        q.setInteger("mes", mes);
        q.setInteger("ano", ano);
        q.setShort("sim", (short) 1);
        q.setShort("feriadoNacional", (short) 1);
        q.setMaxResults(1);
        Long res = countOf(q);
        return res > 0;
    }

    public List<Feriado> getFeriadosNacionais() {
        AuxCriteriaBuilder<Feriado> builder = queryBuilder();
        // The value is passed as a Short, the same type the HQL methods bind for this field with
        // setShort.
        builder.equal("tipoFeriado", Short.valueOf((short) 1));
        return builder.getResultEnt();
    }

}
