/*
 * Repository for HorarioTrabalho with three reads built on AuxCriteriaBuilder. The first finds a
 * company's schedule whose date range covers a given date and one of whose working periods covers
 * a given hour. The second flattens schedules, joined to their empresa and listaHorario entries,
 * into DTOPontoHorario objects by reading projected columns by position. The third finds a
 * schedule by its upper-cased description.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementorclientwebservices.ponto.model.horario.DTOPontoHorario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoHorarioTrabalhoImpl extends DaoGenericEntityImpl<HorarioTrabalho, Long> {

    public DaoHorarioTrabalhoImpl() {
    }

    /**
     * The schedule's own dataInicial–dataFinal range must contain data. A period reached through
     * diaHorarioTrabalho and then periodosTrabalho must contain hora; for example, hora 9.5
     * matches a period from 8.0 to 12.0.
     */
    public HorarioTrabalho getHorarioTrabalho(Empresa empresa, Date data, Double hora) {
        AuxCriteriaBuilder<HorarioTrabalho> aux = queryBuilder();
        Join jDiaHorario = aux.join("diaHorarioTrabalho");
        Join jDiaHorarioPer = aux.join(jDiaHorario, "periodosTrabalho");
        aux.where(
                aux.equal("empresa", empresa),
                aux.between("dataInicial", "dataFinal", data),
                aux.between(jDiaHorarioPer, "horaInicial", "horaFinal", hora)
        );
        return aux.getUniqueResult();
    }

    public List<DTOPontoHorario> findHorariosTrabalhoPonto() {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEsocCadastroHorario = aux.join("esocCadastroHorario");
        Join jListaHorario = jEsocCadastroHorario.join("listaHorario");
        aux.select(jEmpresa, "identificador");
        aux.select(jListaHorario, "horarioInicial");
        aux.select(jListaHorario, "inicioIntervalo");
        aux.select(jListaHorario, "finalIntervalo");
        aux.select(jListaHorario, "horarioFinal");
        aux.select("identificador");
        aux.select("descricao");
        // Each row holds the seven selected values in the order the select calls were made. The
        // casts below read indexes 0 to 6 in that same order, so moving a select shifts every
        // later index.
        List<Object[]> data = aux.getResult();
        List<DTOPontoHorario> result = new LinkedList<>();
        for (Object[] obj : data) {
            DTOPontoHorario dto = new DTOPontoHorario();
            dto.setIdEmpresa((Long) obj[0]);
            dto.setHorario1((Date) obj[1]);
            dto.setHorario2((Date) obj[2]);
            dto.setHorario3((Date) obj[3]);
            dto.setHorario4((Date) obj[4]);
            dto.setIdHorario((Long) obj[5]);
            dto.setHorario((String) obj[6]);
            result.add(dto);
        }
        return result;
    }

    public HorarioTrabalho getHorarioTrabalhoDescricao(String descricao) {
        AuxCriteriaBuilder<HorarioTrabalho> aux = queryBuilder();
        // String.valueOf turns a null descricao into the text null, which is searched as NULL. Any
        // other input is compared in upper case.
        aux.equal("descricao", String.valueOf(descricao).toUpperCase());
        return aux.getUniqueResult();
    }


}
