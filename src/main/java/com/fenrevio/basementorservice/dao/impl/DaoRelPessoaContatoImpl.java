/*
 * Reads and queries support-contact records (RelPessoaContato) and their logs, reschedulings and
 * scheduled entries, mostly for dashboard and listing screens. The methods use three styles: HQL
 * strings with named parameters turned into maps or GenericMapValues rows, Hibernate Criteria, and
 * AuxCriteriaBuilder chains. The two mural queries share processarValores, which runs one
 * getDataUltAbert query per returned row to add the days since the last interaction. The two
 * getAtendimentosRes overloads only build filters and then hand off to
 * setAndConvertAtendimentosRes, which adds the client and user restrictions, paging and the column
 * projection. That method then maps each result array to a DTO by position. No state is kept
 * between calls beyond what the inherited generic DAO provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.procedenciasolicitacao.EnumProcedenciaSolicitacao;
import com.fenrevio.basementor.constants.enums.relpessoacontato.EnumConstRelPessoaContStatus;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.StatusRelPessoaContato;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapMuralAtendDetail;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.temp.centralticketstouch.DTORelPessoaTouchRes;

import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for RelPessoaContato keyed by Long; query helpers such as query, sqlQuery,
 * criteria, queryBuilder, toHashList and toGenMapList come from DaoGenericEntityImpl.
 */
@Repository
public class DaoRelPessoaContatoImpl extends DaoGenericEntityImpl<RelPessoaContato, Long> {

    /**
     * Relies on nrProtocolo matching a single contact; toUnique decides what happens when none or
     * several match.
     */
    public RelPessoaContato getByNrProtocolo(Long nrProtocolo) {
        return toUnique(restrictions(eq("nrProtocolo", nrProtocolo)));
    }

    /**
     * Returns one map per contact of the given client user that was updated since the last
     * consultation or is still open, keyed by the aliases in the select.
     */
    public List<Map<String, Object>> getAtendimentos(UsuarioClienteContSistemas user, LogConsultaAtendimentos log) {
        // With no log there is no previous consultation, so a fixed early date is used as the
        // lower bound and the date test passes for any record updated after it.
        Date data = ToolDate.strToDate("01/01/2000");
        if (log != null) {
            data = log.getDataConsulta();
        }

        // The responsible user chain is inner joined, so contacts without a responsible user are
        // dropped; the finishing user and nodo are left joined and come back as null when absent.
        String query = ""
                + "select "
                + "l.identificador as ID_ATENDIMENTO, "
                + "l.nrProtocolo as NR_PROTOCOLO, "
                + "l.dataPrevFinalizacao as DATA_PREVISTA, "
                + "l.dataFinalizacao as DATA_FECHAMENTO, "
                + "pr.nome as USUARIO_RESPONSAVEL, "
                + "usfbp.nome as USUARIO_FINALIZACAO, "
                + "l.finalizado as FINALIZADO, "
                + "l.status as STATUS, "
                + "l.assunto as ASSUNTO, "
                + "l.solucao as SOLUCAO, "
                + "l.descricaoTecnica as SOLUCAO_TECNICA, "
                + "n.identificador as ID_NODO, "
                + "l.dataRelacionamento as DATA_ATENDIMENTO "
                + "from RelPessoaContato l "
                + "inner join l.usuarioResponsavel ur "
                + "inner join ur.usuarioBasico urb "
                + "inner join urb.pessoa pr "
                + "left join l.usuarioFinalizacao usf "
                + "left join usf.usuarioBasico usfb "
                + "left join usfb.pessoa usfbp "
                + "left join l.nodo n "
                + "where l.usuarioCliContSistemas = :usuarioClienteContSistemas and (l.dataAtualizacao >= :dataConsulta  or l.finalizado = :nao)";

        org.hibernate.Query q = query(query);
        q.setEntity("usuarioClienteContSistemas", user);
        q.setDate("dataConsulta", data);
        // Open contacts are marked by finalizado = 0; the OR keeps every open contact whatever its
        // update date.
        q.setShort("nao", (short) 0);

        return toHashList(q);
    }

    /**
     * Returns the next protocol number from a database generator read through a native query.
     */
    public Long findProximoNrProtocolo() {
        // gen_id with step 1 advances the generator on every call, so each call consumes a number
        // even if the caller never stores it.
        Query q = sqlQuery("select gen_id(gen_numero_protocolo_contato,1) from rdb$database");
        // The native query result is cast to BigInteger before narrowing to long.
        BigInteger b = (BigInteger) q.uniqueResult();
        return b.longValue();
    }

    /**
     * Lists the log entries of the contact with the given protocol number, one map per log row.
     */
    public List<Map<String, Object>> getLogAtendimentos(Long nrProtocolo) {
        // The logging user is inner joined, so logs without a user are excluded; the scheduling
        // user is left joined, so ID_USUARIO_AGENDAMENTO and USUARIO_AGENDAMENTO are null for logs
        // that were never scheduled.
        String query = "select "
                + "r.identificador as ID_LOG_ATENDIMENTO, "
                + "r.dataAgendamento as DATA_AGENDAMENTO, "
                + "r.finalizado as FINALIZADO, "
                + "r.tempoDispendiado as TEMPO_DISPENDIDO,  "
                + "r.dataInicial as DATA_INICIAL, "
                + "r.dataFinal as DATA_FINAL, "
                + "u.identificador as ID_USUARIO, "
                + "p.nome as USUARIO, "
                + "ua.identificador as ID_USUARIO_AGENDAMENTO, "
                + "pa.nome as USUARIO_AGENDAMENTO, "
                + "r.observacao as OBSERVACAO "
                + "from RelPessoaContatoLog r  "
                + "inner join r.usuario u  "
                + "inner join u.usuarioBasico ub  "
                + "inner join ub.pessoa p "
                + "inner join r.relPessoaContato rp  "
                + "left join r.usuarioAgendamento ua "
                + "left join ua.usuarioBasico uab "
                + "left join uab.pessoa pa "
                + "where rp.nrProtocolo=:nrProtocolo";

        org.hibernate.Query q = query(query);
        q.setLong("nrProtocolo", nrProtocolo);
        return toHashList(q);
    }

    /**
     * Lists the reschedulings of the contact with the given protocol number, each with its reason
     * and user.
     */
    public List<Map<String, Object>> getReagendamentos(Long nrProtocolo) {
        // Every join here is inner, so a rescheduling with no reason or no user does not appear in
        // the result.
        String query = "select "
                + "r.identificador as ID_REAGENDAMENTO, "
                + "r.infoAdicional as INFO_ADICIONAL, "
                + "r.dataPrevista as DATA_PREVISTA, "
                + "m.descricao as MOTIVO, "
                + " m.identificador as ID_MOTIVO, "
                + "u.identificador as ID_USUARIO,  "
                + "p.nome as USUARIO "
                + "from RelPessoaContatoPrev r  "
                + "inner join r.usuario u  "
                + "inner join u.usuarioBasico ub  "
                + "inner join ub.pessoa p  "
                + "inner join r.motivo m "
                + "inner join r.relPessoaContato rp "
                + "where rp.nrProtocolo=:nrProtocolo";

        org.hibernate.Query q = query(query);
        q.setLong("nrProtocolo", nrProtocolo);
        return toHashList(q);
    }

    /**
     * Builds the open-work mural: open contacts with open scheduled entries, narrowed by optional
     * filters, where each null filter argument adds no restriction.
     */
    public List<GenericMapValues<GenMapMuralAtendDetail>> getAtendimentosMural(SetorUsuario setor, Usuario user, Short tipoData, Date dataPrevIn, Date dataPrevFim, ClienteContSistemas cliente, Pessoa pessoaUsuarioCliente, StatusRelPessoaContato statusRelPessoaContato) {
        // Reagendamentos are left joined, so an atendimento with no reagendamento still shows, with
        // a count of 0. The count gives the reagendamentos per group.
        // With several open agendamentos that differ in date or user, the atendimento appears once
        // per agendamento.
        String query = "select "
                + "r.identificador as " + GenMapMuralAtendDetail.ID_ATENDIMENTO.getValue() + ", "
                + "r.nrProtocolo as " + GenMapMuralAtendDetail.NR_PROTOCOLO.getValue() + ", "
                + "p.identificador as " + GenMapMuralAtendDetail.ID_PROCEDENCIA.getValue() + ", "
                + "p.descricao as " + GenMapMuralAtendDetail.PROCEDENCIA.getValue() + ", "
                + "pc.nome as " + GenMapMuralAtendDetail.CLIENTE.getValue() + ", "
                + "puc.nome as " + GenMapMuralAtendDetail.USUARIO.getValue() + ", "
                + "puAg.nome as " + GenMapMuralAtendDetail.USUARIO_AGENDADO.getValue() + ", "
                + "r.dataRelacionamento as " + GenMapMuralAtendDetail.DATA_ABERTURA.getValue() + ", "
                + "r.assunto as " + GenMapMuralAtendDetail.DESC_ATENDIMENTO.getValue() + ", "
                + "a.dataAgendamento as " + GenMapMuralAtendDetail.DATA_AGENDAMENTO.getValue() + ", "
                + "r.dataPrevFinalizacao as " + GenMapMuralAtendDetail.DATA_PREVISAO.getValue() + ", "
                + "r.dataPrevFinalizacaoInterna as " + GenMapMuralAtendDetail.DATA_PREVISAO_INTERNA.getValue() + ", "
                + "count(ra.identificador) as " + GenMapMuralAtendDetail.NR_REAGENDAMENTOS.getValue() + ", "
                + "v.descricao as " + GenMapMuralAtendDetail.VERSAO_PREVISTA_ATEND.getValue() + ", "
                + "v.codigo as " + GenMapMuralAtendDetail.VERSAO_PREVISTA_ATEND_CODIGO.getValue() + ", "
                + "cc.identificador as " + GenMapMuralAtendDetail.ID_CLIENTE.getValue() + ", "
                + "ufbp.nome as " + GenMapMuralAtendDetail.USUARIO_FINALIZACAO.getValue() + ", "
                + "pr.identificador as " + GenMapMuralAtendDetail.PRIORIDADE.getValue() + " "
                + "from RelPessoaContato r  "
                + "inner join r.agendamentos a  "
                + "left join r.reagendamentos ra  "
                + "inner join a.usuarioAgendamento u  "
                + "inner join u.usuarioBasico ubAg  "
                + "inner join ubAg.pessoa puAg  "
                + "inner join r.procedenciaSolicitacaoContato p "
                + "left join r.prioridadeAtendimento pr "
                + "inner join r.clienteContSistemas cc "
                + "inner join cc.tomadorPrestadorRps t "
                + "inner join t.pessoa pc "
                + "inner join r.usuarioCliContSistemas ut "
                + "left join r.versaoSerDisponibilizada v "
                + "left join r.versaoAtual va "
                + "left join ut.pessoa puc "
                + "left join r.usuarioFinalizacao uf "
                + "left join uf.usuarioBasico ufb "
                + "left join ufb.pessoa ufbp";
        // Only unfinished contacts whose scheduled entry is also unfinished and whose origin is
        // not marked as a suggestion are shown.
        String where = " where "
                + "r.finalizado = :nao and a.finalizado=:nao "
                + "and p.sugestao = :nao";

        // The sector filter applies to the user the entry is scheduled for, not to the contact's
        // owner.
        if (setor != null) {
            where += " and u.setorUsuario=:setor";
        }

        if (statusRelPessoaContato != null) {
            where += " and r.statusRelPessoaContato=:statusRelPessoaContato";
        }

        if (cliente != null) {
            where += " and cc=:cliente";
        }

        if (pessoaUsuarioCliente != null) {
            where += " and puc=:usuarioCliente";
        }

        if (user != null) {
            where += " and u=:user";
        }

        // tipoData selects which forecast date the range filters: 1 uses the external forecast
        // dataPrevFinalizacao, 2 the internal dataPrevFinalizacaoInterna, any other value adds no
        // date filter.
        if (ToolMethods.isEqualsNumber(tipoData, 1)) {
            where += " and r.dataPrevFinalizacao between :dataPrevIn and :dataPrevFim";
        }

        if (ToolMethods.isEqualsNumber(tipoData, 2)) {
            where += " and r.dataPrevFinalizacaoInterna between :dataPrevIn and :dataPrevFim";
        }

        // The group by must list every non-aggregated column of the select so count can be
        // computed; adding a selected column means adding it here too.
        String groupBy
                = " group by "
                + "r.identificador, r.nrProtocolo, r.assunto, p.identificador, p.descricao, pc.nome, puc.nome, puAg.nome, "
                + "r.dataRelacionamento, a.dataAgendamento, r.dataPrevFinalizacao, "
                + "v.codigo, v.descricao, cc.identificador, r.dataPrevFinalizacaoInterna, ufbp.nome, pr.identificador ";

        // Each named parameter is bound below under the same condition that added it to the where
        // clause; binding one the query does not contain, or leaving one unbound, makes Hibernate
        // fail.
        org.hibernate.query.Query q = query(query + where + groupBy);
        q.setShort("nao", (short) 0);
        if (user != null) {
            q.setEntity("user", user);
        }
        if (cliente != null) {
            q.setEntity("cliente", cliente);
        }
        if (pessoaUsuarioCliente != null) {
            q.setEntity("usuarioCliente", pessoaUsuarioCliente);
        }
        if (setor != null) {
            q.setEntity("setor", setor);
        }
        if (statusRelPessoaContato != null) {
            q.setEntity("statusRelPessoaContato", statusRelPessoaContato);
        }
        // Both dates are bound for either tipoData value because both date clauses use the same
        // parameter names.
        if (ToolMethods.isEqualsNumber(tipoData, 1) || ToolMethods.isEqualsNumber(tipoData, 2)) {
            q.setDate("dataPrevIn", dataPrevIn);
            q.setDate("dataPrevFim", dataPrevFim);
        }
        // Rows are converted using the GenMapMuralAtendDetail aliases from the select, then
        // enriched with the days since the last interaction.
        List<GenericMapValues<GenMapMuralAtendDetail>> aux = toGenMapList(q, GenMapMuralAtendDetail.class);
        processarValores(aux);
        return aux;
    }

    /**
     * Same mural rows restricted to contacts whose external forecast date has passed, with no
     * date-type choice and a fixed set of optional filters.
     */
    public List<GenericMapValues<GenMapMuralAtendDetail>> getAtendimentosMuralEmAtraso(SetorUsuario setor, Usuario user, ClienteContSistemas cliente, Pessoa pessoaUsuarioCliente, StatusRelPessoaContato statusRelPessoaContato) {
        // Unlike getAtendimentosMural, only the agendamentos join is inner here; every other
        // relation is left joined, so missing users, clients or versions give null columns instead
        // of dropping the row.
        String query = "select "
                + "r.identificador as " + GenMapMuralAtendDetail.ID_ATENDIMENTO.getValue() + ", "
                + "r.nrProtocolo as " + GenMapMuralAtendDetail.NR_PROTOCOLO.getValue() + ", "
                + "p.identificador as " + GenMapMuralAtendDetail.ID_PROCEDENCIA.getValue() + ", "
                + "p.descricao as " + GenMapMuralAtendDetail.PROCEDENCIA.getValue() + ", "
                + "pc.nome as " + GenMapMuralAtendDetail.CLIENTE.getValue() + ", "
                + "puc.nome as " + GenMapMuralAtendDetail.USUARIO.getValue() + ", "
                + "puAg.nome as " + GenMapMuralAtendDetail.USUARIO_AGENDADO.getValue() + ", "
                + "r.dataRelacionamento as " + GenMapMuralAtendDetail.DATA_ABERTURA.getValue() + ", "
                + "a.dataAgendamento as " + GenMapMuralAtendDetail.DATA_AGENDAMENTO.getValue() + ", "
                + "r.dataPrevFinalizacao as " + GenMapMuralAtendDetail.DATA_PREVISAO.getValue() + ", "
                + "r.dataPrevFinalizacaoInterna as " + GenMapMuralAtendDetail.DATA_PREVISAO_INTERNA.getValue() + ", "
                + "r.assunto as " + GenMapMuralAtendDetail.DESC_ATENDIMENTO.getValue() + ", "
                + "count(ra.identificador) as " + GenMapMuralAtendDetail.NR_REAGENDAMENTOS.getValue() + ", "
                + "v.descricao as " + GenMapMuralAtendDetail.VERSAO_PREVISTA_ATEND.getValue() + ", "
                + "v.codigo as " + GenMapMuralAtendDetail.VERSAO_PREVISTA_ATEND_CODIGO.getValue() + ", "
                + "cc.identificador as " + GenMapMuralAtendDetail.ID_CLIENTE.getValue() + ", "
                + "ufbp.nome as " + GenMapMuralAtendDetail.USUARIO_FINALIZACAO.getValue() + ", "
                + "pr.identificador as " + GenMapMuralAtendDetail.PRIORIDADE.getValue() + " "
                + "from RelPessoaContato r  "
                + "inner join r.agendamentos a  "
                + "left join r.reagendamentos ra  "
                + "left join a.usuarioAgendamento u  "
                + "left join u.usuarioBasico ubAg  "
                + "left join ubAg.pessoa puAg  "
                + "left join r.procedenciaSolicitacaoContato p "
                + "left join r.prioridadeAtendimento pr "
                + "left join r.clienteContSistemas cc "
                + "left join cc.tomadorPrestadorRps t "
                + "left join t.pessoa pc "
                + "left join r.usuarioCliContSistemas ut "
                + "left join r.versaoSerDisponibilizada v "
                + "left join r.versaoAtual va "
                + "left join ut.pessoa puc "
                + "left join r.usuarioFinalizacao uf "
                + "left join uf.usuarioBasico ufb "
                + "left join ufb.pessoa ufbp";
        // Contacts with no dataPrevFinalizacao never satisfy the less-than test and are left out;
        // the p.sugestao test also drops rows whose origin is missing, since null never equals 0.
        String where = " where "
                + "r.finalizado = :nao and a.finalizado=:nao and r.dataPrevFinalizacao<:data_atual and p.sugestao = :nao";

        if (setor != null) {
            where += " and u.setorUsuario=:setor";
        }

        if (cliente != null) {
            where += " and cc=:cliente";
        }

        if (pessoaUsuarioCliente != null) {
            where += " and puc=:usuarioCliente";
        }

        if (user != null) {
            where += " and u=:user";
        }

        if (statusRelPessoaContato != null) {
            where += " and r.statusRelPessoaContato=:statusRelPessoaContato";
        }

        // Must stay aligned with the non-aggregated select columns, as in getAtendimentosMural.
        String groupBy
                = " group by "
                + "r.identificador, r.nrProtocolo, p.identificador, r.assunto, p.descricao, pc.nome, puc.nome, puAg.nome, r.dataRelacionamento, a.dataAgendamento, r.dataPrevFinalizacao, "
                + "v.codigo, v.descricao, cc.identificador, r.dataPrevFinalizacaoInterna, ufbp.nome, pr.identificador";

        org.hibernate.query.Query q = query(query + where + groupBy);
        q.setShort("nao", (short) 0);
        // The current moment is the cutoff, so the set of overdue rows depends on when the query
        // runs.
        q.setDate("data_atual", new Date());
        if (user != null) {
            q.setEntity("user", user);
        }
        if (cliente != null) {
            q.setEntity("cliente", cliente);
        }
        if (pessoaUsuarioCliente != null) {
            q.setEntity("usuarioCliente", pessoaUsuarioCliente);
        }
        if (setor != null) {
            q.setEntity("setor", setor);
        }
        if (statusRelPessoaContato != null) {
            q.setEntity("statusRelPessoaContato", statusRelPessoaContato);
        }
        List<GenericMapValues<GenMapMuralAtendDetail>> aux = toGenMapList(q, GenMapMuralAtendDetail.class);
        processarValores(aux);
        return aux;
    }

    /**
     * Returns the latest reopening date of the contact, or null when it was never reopened, since
     * max over no rows yields null.
     */
    private Date getDataUltAbert(Long idRel) {
        org.hibernate.Query q = query("select max(r.dataReabertura) from RelPessoaContatoReabert r inner join r.relPessoaContato rp where rp.identificador=:idRel");
        q.setLong("idRel", idRel);
        return (Date) q.uniqueResult();
    }

    /**
     * Fills in the number of days since the last interaction: since the last
     * reopening if there is one, otherwise since the opening date.
     */
    private void processarValores(List<GenericMapValues<GenMapMuralAtendDetail>> aux) {
        for (GenericMapValues<GenMapMuralAtendDetail> gen : aux) {
            // ID_ATENDIMENTO is the contact identifier, used to look up its reopenings.
            Long idRel = gen.getLong(GenMapMuralAtendDetail.ID_ATENDIMENTO);
            Date dataUltAbert = getDataUltAbert(idRel);
            // The day count from the opening date is the default and is replaced only when a
            // reopening exists; with two reopenings the later one is used because getDataUltAbert
            // takes the max.
            Integer tempoUltInteracao = ToolDate.diferenceDayBetweenDates(gen.getDate(GenMapMuralAtendDetail.DATA_ABERTURA), new Date());
            if (dataUltAbert != null) {
                tempoUltInteracao = ToolDate.diferenceDayBetweenDates(dataUltAbert, new Date());
            }
            // Adds a value the query did not select, so it is present only in lists that went
            // through this method.
            gen.addValue(GenMapMuralAtendDetail.TEMPO_DESDE_ULT_INTERACAO, tempoUltInteracao);
        }
    }

    /**
     * Returns entities whose origin type is any of the given types and whose current version
     * equals versao.
     */
    public List<RelPessoaContato> getAtendimentos(VersaoMentor versao, EnumProcedenciaSolicitacao... tipo) {
        List<Short> procs = new LinkedList<>();
        for (EnumProcedenciaSolicitacao tp : tipo) {
            // Each enum value is converted to Short to match the tipoProcedencia column used in
            // the in restriction.
            procs.add(Short.valueOf(tp.getValue()));
        }
        Criteria crit = criteria();
        // The alias p lets the restriction reach into the joined origin entity.
        crit.createAlias("procedenciaSolicitacaoContato", "p");
        return toList(restrictions(crit, in("p.tipoProcedencia", procs), eq("versaoAtual", versao)));
    }

    /**
     * Builds a filtered search for the touch client: each flag passed to TMethods.isAffirmative
     * turns on its filter, and disabled filters ignore their arguments.
     */
    public List<DTORelPessoaTouchRes> getAtendimentosRes(String codigoCliente, UsuarioBasico usuario, Short filtrarDataAbertura, Date dataAbertIn, Date dataAbertFim, Short filtrarPrevisao,
                                                         Date dataPrevIn, Date dataPrevFim, Short filtrarSolucao, Date dataSolucaoIn, Date dataSolucaoFim, Short filtrarProtocolo, Long nrProtocolo,
                                                         Short filtrarStatus, Short status, Long page, Long maxRes) {
        AuxCriteriaBuilder<RelPessoaContato> builder = queryBuilder();
        // Each enabled date range also adds a descending order on its column; these orders are
        // added before the dataAtualizacao order set in setAndConvertAtendimentosRes.
        if (TMethods.isAffirmative(filtrarDataAbertura)) {
            // The end date is passed through ToolDate.getLastDateOnDay before being used as the
            // upper bound.
            builder.between("dataRelacionamento", dataAbertIn, ToolDate.getLastDateOnDay(dataAbertFim));
            builder.orderDesc("dataRelacionamento");
        }
        if (TMethods.isAffirmative(filtrarPrevisao)) {
            builder.between("dataPrevFinalizacao", dataPrevIn, ToolDate.getLastDateOnDay(dataPrevFim));
            builder.orderDesc("dataPrevFinalizacao");
        }
        if (TMethods.isAffirmative(filtrarSolucao)) {
            builder.between("dataFinalizacao", dataSolucaoIn, ToolDate.getLastDateOnDay(dataSolucaoFim));
            builder.orderDesc("dataFinalizacao");
        }
        if (TMethods.isAffirmative(filtrarProtocolo)) {
            builder.equal("nrProtocolo", nrProtocolo);
            builder.orderDesc("nrProtocolo");
        }
        if (TMethods.isAffirmative(filtrarStatus)) {
            // The status filter compares against finalizado, the same flag the other queries treat
            // as 0 for open.
            builder.equal("finalizado", status);
            builder.orderDesc("dataFinalizacao");
        }

        return setAndConvertAtendimentosRes(builder, codigoCliente, usuario, page, maxRes);
    }

    /**
     * Free-text search that picks one filter from the shape of text.
     */
    public List<DTORelPessoaTouchRes> getAtendimentosRes(UsuarioBasico usuario, String codigoCliente, String text, Long page, Long maxRes) {
        AuxCriteriaBuilder<RelPessoaContato> builder = queryBuilder();
        // The checks run in order: text that parses as a long is a protocol number, text in
        // dd-MM-yyyy is an opening date, and anything else is matched case-insensitively against
        // the subject.
        if (TString.isALongNumber(text)) {
            builder.equal("nrProtocolo", Long.valueOf(text));
        } else if (TString.isADateClassic(text, "dd-MM-yyyy")) {
            // An equality test, so it matches only records whose dataRelacionamento equals the
            // parsed value exactly.
            builder.equal("dataRelacionamento", TDate.strToDate(text));
        } else {
            builder.ilike("assunto", text);
        }
        return setAndConvertAtendimentosRes(builder, codigoCliente, usuario, page, maxRes);
    }

    /**
     * Adds the restrictions shared by both searches, runs the projection and maps each row to
     * DTORelPessoaTouchRes; usuario, page and maxRes must be non-null because they are
     * dereferenced.
     */
    private List<DTORelPessoaTouchRes> setAndConvertAtendimentosRes(AuxCriteriaBuilder<RelPessoaContato> builder, String codigoCliente, UsuarioBasico usuario, Long page, Long maxRes) {
        // The client user and client are inner joined, so records without them are excluded; the
        // other joins are left, so missing nodo, versions or origin give null fields.
        Join jUsuarioCli = builder.join("usuarioCliContSistemas");
        Join jCli = builder.join("clienteContSistemas");
        Join jUsuarioNodo = builder.joinLeft("nodo");
        Join jVerAtual = builder.joinLeft("versaoAtual");
        Join jVerDisp = builder.joinLeft("versaoSerDisponibilizada");
        Join jProcedencia = builder.joinLeft("procedenciaSolicitacaoContato");

        builder.equal(jCli, "codigoCliente", codigoCliente);
        builder.setMaxResults(maxRes.intValue());
        // page is used directly as the index of the first result, not multiplied by maxRes.
        builder.setFirstResult(page.intValue());
        // Restricts to records whose client user belongs to the same pessoa as the given basic
        // user.
        builder.equal(jUsuarioCli, "pessoa", usuario.getPessoa());
        builder.orderDesc("dataAtualizacao");

        // The select order fixes the array positions read below: these nine fields are positions 0
        // to 8, nodo identifier and description 9 and 10, current and planned version codes 11 and
        // 12, origin identifier and description 13 and 14.
        builder.select("assunto", "dataFinalizacao", "dataPrevFinalizacao", "dataRelacionamento", "finalizado", "identificador", "nrProtocolo", "solucao", "dataAtualizacao");
        builder.select(jUsuarioNodo, "identificador");
        builder.select(jUsuarioNodo, "descricao");
        builder.select(jVerAtual, "codigo");
        builder.select(jVerDisp, "codigo");
        builder.select(jProcedencia, "identificador", "descricao");

        // Each row is an Object array in projection order; changing a select call means changing
        // the matching index and cast.
        List<Object[]> aux = builder.getResult();
        List<DTORelPessoaTouchRes> ret = new LinkedList<>();
        for (Object[] obj : aux) {
            DTORelPessoaTouchRes dto = new DTORelPessoaTouchRes();
            dto.setAssunto((String) obj[0]);
            dto.setDataFinalizacao((Date) obj[1]);
            dto.setDataPrevFinalizacao((Date) obj[2]);
            dto.setDataRelacionamento((Date) obj[3]);
            dto.setFinalizado((Short) obj[4]);
            dto.setIdentificador((Long) obj[5]);
            dto.setNrProtocolo((Long) obj[6]);
            dto.setSolucao((String) obj[7]);
            dto.setDataAtualizacao((Date) obj[8]);
            dto.setNodoIdentificador((Long) obj[9]);
            dto.setNodoDescricao((String) obj[10]);
            // Both version fields receive the version codigo, not the version entity identifier.
            dto.setVersaoAtual((Long) obj[11]);
            dto.setVersaoPrevDispon((Long) obj[12]);
            dto.setProcedenciaSolicitacaoContatoIdentificador((Long) obj[13]);
            dto.setProcedenciaSolicitacaoContatoDescricao((String) obj[14]);
            ret.add(dto);
        }
        return ret;
    }

    /**
     * Returns the contacts whose status equals the open touch-ticket status constant, converted to
     * Short to match the column.
     */
    public List<RelPessoaContato> getAtendimentosAbertoTicket() {
        AuxCriteriaBuilder<RelPessoaContato> builder = queryBuilder();
        builder.equal("status", Short.valueOf(EnumConstRelPessoaContStatus.ABERTO_ATEND_TOUCH_TICKET.getValue()));
        return builder.getResultEnt();
    }

    /**
     * Lists the open log entries scheduled for the user on the calendar day of dataAgend.
     */
    public List<RelPessoaContatoLog> getAtendimentosAgendados(Usuario user, Date dataAgend) {
        AuxCriteriaBuilder<RelPessoaContatoLog> builder = queryBuilder(RelPessoaContatoLog.class);
        builder.equal("usuarioAgendamento", user);
        // The range starts at dataAgend with its time removed and ends at the value from
        // ToolDate.getLastDateOnDay, so entries at any time on that day qualify.
        builder.between("dataAgendamento", ToolDate.dataSemHora(dataAgend), ToolDate.getLastDateOnDay(dataAgend));
        builder.equal("finalizado", (short) 0);
        // The identifier is the second sort key, which fixes the order of entries scheduled at the
        // same moment.
        builder.orderAsc("dataAgendamento", "identificador");
        return builder.getResultEnt();
    }

    /**
     * Sums the time spent on the same entries getAtendimentosAgendados returns; the two filters
     * must be kept identical for the totals to match the list.
     */
    public double getHorasApontadas(Usuario user, Date dataAgend) {
        AuxCriteriaBuilder<RelPessoaContatoLog> builder = queryBuilder(RelPessoaContatoLog.class);
        builder.equal("usuarioAgendamento", user);
        builder.between("dataAgendamento", ToolDate.dataSemHora(dataAgend), ToolDate.getLastDateOnDay(dataAgend));
        builder.equal("finalizado", (short) 0);
        // The sum is projected under the alias F_TEMPO_TOTAL.
        builder.sum(AuxCriteriaBuilder.pair("tempoDispendiado", "F_TEMPO_TOTAL"));
        Double ret = (Double) builder.getUniqueGenericResult();
        // A sum over no matching rows comes back null, which is reported as 0.
        return ret != null ? ret : 0;
    }

}
