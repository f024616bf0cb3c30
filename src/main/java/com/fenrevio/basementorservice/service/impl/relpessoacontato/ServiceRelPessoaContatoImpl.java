/*
 * Serves attendance records (RelPessoaContato): most methods pass straight through to
 * DaoRelPessoaContatoImpl, while the mural query groups and totals the DAO rows in memory. Rating
 * and reopening load a record by id with getOrThrow and change it, then let CompRelPessoaContato
 * recompute its status, then save it. That order matters, since the status step runs on the
 * already changed record and its result is what saveOrUpdate stores.
 */
package com.fenrevio.basementorservice.service.impl.relpessoacontato;

import com.fenrevio.basementor.constants.enums.procedenciasolicitacao.EnumProcedenciaSolicitacao;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementor.model.vo.RelPessoaContatoNota;
import com.fenrevio.basementor.model.vo.RelPessoaContatoReabert;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.StatusRelPessoaContato;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.relpessoacontato.CompRelPessoaContato;
import com.fenrevio.basementorservice.dao.impl.DaoRelPessoaContatoImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapMuralAtend;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapMuralAtendDetail;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRelPessoaContato;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.temp.centralticketstouch.DTORelPessoaTouchRes;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelPessoaContatoImpl extends ServiceGenericEntityImpl<RelPessoaContato, Long, DaoRelPessoaContatoImpl>
        implements ServiceRelPessoaContato {

    /**
     * Set once by the constructor; avaliarAtendimento and reabrirAtendimento use it to recompute
     * the status just before saving.
     */
    CompRelPessoaContato compRelPessoaContato;

    @Autowired
    public ServiceRelPessoaContatoImpl(DaoRelPessoaContatoImpl genericDao, CompRelPessoaContato compRelPessoaContato) {
        super(genericDao);
        this.compRelPessoaContato = compRelPessoaContato;
    }

    /**
     * Narrows the return type to the concrete DAO, so the query methods below can call
     * DAO-specific finders without a cast.
     */
    @Override
    public DaoRelPessoaContatoImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public RelPessoaContato getByNrProtocolo(Long nrProtocolo) {
        return getGenericDao().getByNrProtocolo(nrProtocolo);
    }

    @Override
    public List<Map<String, Object>> getAtendimentos(UsuarioClienteContSistemas user, LogConsultaAtendimentos log) {
        return getGenericDao().getAtendimentos(user, log);
    }

    @Override
    public Long findProximoNrProtocolo() {
        return getGenericDao().findProximoNrProtocolo();
    }

    @Override
    public List<Map<String, Object>> getLogAtendimentos(Long idAtendimento) {
        return getGenericDao().getLogAtendimentos(idAtendimento);
    }

    @Override
    public List<Map<String, Object>> getReagendamentos(Long nrProtocolo) {
        return getDao().getReagendamentos(nrProtocolo);
    }

    /**
     * Chooses the DAO query in getAtendimentosMural: EM_ATRASO runs the overdue query, and any
     * other value runs the general query with date filters.
     */
    public static enum StatusAtendimento {
        EM_ATRASO,
        TODOS_ABERTO;
    }

    /**
     * Returns one entry per procedencia, each with its detail rows and totals, with the groups
     * ordered by MAIOR_TEMPO_ATRASO from largest to smallest.
     */
    public List<GenericMapValues<GenMapMuralAtend>> getAtendimentosMural(
            StatusAtendimento stat,
            SetorUsuario setor,
            Usuario user,
            Short tipoData,
            Date dataPrevIn,
            Date dataPrevFim,
            ClienteContSistemas cliente,
            Pessoa pessoaUsuarioCliente,
            StatusRelPessoaContato statusRelPessoaContato) {
        List<GenericMapValues<GenMapMuralAtendDetail>> values;
        // tipoData, dataPrevIn and dataPrevFim only reach the general query, so the overdue branch
        // ignores them.
        if (isEquals(stat, StatusAtendimento.EM_ATRASO))
            values = getDao().getAtendimentosMuralEmAtraso(
                    setor,
                    user,
                    cliente,
                    pessoaUsuarioCliente,
                    statusRelPessoaContato);
        else values = getDao().getAtendimentosMural(
                setor,
                user,
                tipoData,
                dataPrevIn,
                dataPrevFim,
                cliente,
                pessoaUsuarioCliente,
                statusRelPessoaContato);
        // agrupa os atendimentos por procedencia
        List<GenericMapValues<GenMapMuralAtend>> dados = new LinkedList<>();
        for (GenericMapValues<GenMapMuralAtendDetail> dado : values) {
            Long idProcedencia = dado.getLong(GenMapMuralAtendDetail.ID_PROCEDENCIA);
            // A linear search over the groups built so far. Example: rows with procedencia ids 1,
            // 2, 1 give two groups, id 1 with two rows and id 2 with one, kept in first-seen
            // order.
            Optional<GenericMapValues<GenMapMuralAtend>> found = dados.stream().filter(i -> ToolMethods.isEquals(i.getLong(GenMapMuralAtend.ID_PROCEDENCIA), idProcedencia)).findFirst();
            GenericMapValues<GenMapMuralAtend> sel = null;
            // The first row of a procedencia creates its group and copies the id and name from
            // that row. The detail list starts empty, and the row is added to it just below.
            if (!found.isPresent()) {
                sel = new GenericMapValues<GenMapMuralAtend>();
                sel.addValue(GenMapMuralAtend.ID_PROCEDENCIA, dado.getLong(GenMapMuralAtendDetail.ID_PROCEDENCIA));
                sel.addValue(GenMapMuralAtend.PROCEDENCIA, dado.getString(GenMapMuralAtendDetail.PROCEDENCIA));
                sel.addValue(GenMapMuralAtend.ATENDIMENTOS_DETALHADOS, new LinkedList<>());
                dados.add(sel);
            } else {
                sel = found.get();
            }
            // Rows are appended in the order the DAO returned them; the sort further down reorders
            // them.
            sel.getList(GenMapMuralAtend.ATENDIMENTOS_DETALHADOS).add(dado);
        }

        // calcula os totais e os maiores tempos de cada grupo
        for (GenericMapValues<GenMapMuralAtend> dado : dados) {
            List<GenericMapValues<GenMapMuralAtendDetail>> atendimentos = dado.getList(GenMapMuralAtend.ATENDIMENTOS_DETALHADOS);
            // These accumulators are reset for each group, so one group's totals never carry into
            // the next.
            Date minDateAbertura = null;
            Date minDateAgendamento = null;
            Date minDatePrevisao = null;
            Integer maxTempoUltInteracao = null;
            Long nrReagendamentos = 0L;

            for (GenericMapValues<GenMapMuralAtendDetail> atend : atendimentos) {
                // While the accumulator is null it takes the current value even when that is null;
                // once it is set, only an earlier non-null date replaces it. The same rule applies
                // to the next two dates.
                if (minDateAbertura == null || atend.getDate(GenMapMuralAtendDetail.DATA_ABERTURA) != null && (atend.getDate(GenMapMuralAtendDetail.DATA_ABERTURA).before(minDateAbertura))) {
                    minDateAbertura = atend.getDate(GenMapMuralAtendDetail.DATA_ABERTURA);
                }
                if (minDateAgendamento == null || atend.getDate(GenMapMuralAtendDetail.DATA_AGENDAMENTO) != null && (atend.getDate(GenMapMuralAtendDetail.DATA_AGENDAMENTO).before(minDateAgendamento))) {
                    minDateAgendamento = atend.getDate(GenMapMuralAtendDetail.DATA_AGENDAMENTO);
                }
                if (minDatePrevisao == null || atend.getDate(GenMapMuralAtendDetail.DATA_PREVISAO) != null && (atend.getDate(GenMapMuralAtendDetail.DATA_PREVISAO).before(minDatePrevisao))) {
                    minDatePrevisao = atend.getDate(GenMapMuralAtendDetail.DATA_PREVISAO);
                }
                // The accumulator starts at 0 and is only replaced by a larger non-null count, so
                // a group whose rows all have null or zero counts reports 0.
                if (nrReagendamentos == null || (atend.getLong(GenMapMuralAtendDetail.NR_REAGENDAMENTOS) != null && atend.getLong(GenMapMuralAtendDetail.NR_REAGENDAMENTOS) > nrReagendamentos)) {
                    nrReagendamentos = atend.getLong(GenMapMuralAtendDetail.NR_REAGENDAMENTOS);
                }
                // Holds the largest time since the last interaction. A null accumulator takes the
                // first row's value even when it is null.
                if (maxTempoUltInteracao == null || (atend.getInteger(GenMapMuralAtendDetail.TEMPO_DESDE_ULT_INTERACAO) != null && atend.getInteger(GenMapMuralAtendDetail.TEMPO_DESDE_ULT_INTERACAO) > maxTempoUltInteracao)) {
                    maxTempoUltInteracao = atend.getInteger(GenMapMuralAtendDetail.TEMPO_DESDE_ULT_INTERACAO);
                }
                // Each row gets its own day counts against the current time. TEMPO_ATRASO is
                // written here because the sort below reads it.
                atend.addValue(GenMapMuralAtendDetail.TEMPO_ATRASO, ToolDate.difBetweenDatesInDays(atend.getDate(GenMapMuralAtendDetail.DATA_PREVISAO), new Date()));
                atend.addValue(GenMapMuralAtendDetail.TEMPO_ABERTURA, ToolDate.difBetweenDatesInDays(atend.getDate(GenMapMuralAtendDetail.DATA_ABERTURA), new Date()));
                atend.addValue(GenMapMuralAtendDetail.TEMPO_AGENDAMENTO, ToolDate.difBetweenDatesInDays(atend.getDate(GenMapMuralAtendDetail.DATA_AGENDAMENTO), new Date()));
            }


            // The count is the size of the group's detail list.
            dado.addValue(GenMapMuralAtend.NR_ATENDIMENTOS, dado.getList(GenMapMuralAtend.ATENDIMENTOS_DETALHADOS).size());
            // The earliest date of the group is the one measured against now, so these MAIOR_*
            // values hold the day counts of the group's oldest row.
            dado.addValue(GenMapMuralAtend.MAIOR_TEMPO_ABERTURA, ToolDate.difBetweenDatesInDays(minDateAbertura, new Date()));
            dado.addValue(GenMapMuralAtend.MAIOR_TEMPO_AGENDAMENTO, ToolDate.difBetweenDatesInDays(minDateAgendamento, new Date()));
            dado.addValue(GenMapMuralAtend.MAIOR_TEMPO_ATRASO, ToolDate.difBetweenDatesInDays(minDatePrevisao, new Date()));
            dado.addValue(GenMapMuralAtend.NR_REAGENDAMENTOS, nrReagendamentos);
            dado.addValue(GenMapMuralAtend.TEMPO_DESDE_ULT_INTERACAO, maxTempoUltInteracao);

            // Sorts the detail list stored in the group in place, from the largest TEMPO_ATRASO to
            // the smallest.
            Collections.sort(
                    atendimentos, (a1, a2) -> a2.getLong(GenMapMuralAtendDetail.TEMPO_ATRASO).compareTo(a1.getLong(GenMapMuralAtendDetail.TEMPO_ATRASO))
            );
        }
        // Groups are ordered by MAIOR_TEMPO_ATRASO from largest to smallest. Example: groups with
        // 5 and 12 come out as 12, then 5.
        Collections.sort(
                dados, (a1, a2) -> a2.getLong(GenMapMuralAtend.MAIOR_TEMPO_ATRASO).compareTo(a1.getLong(GenMapMuralAtend.MAIOR_TEMPO_ATRASO))
        );
        return dados;
    }

    /**
     * The varargs tipo reaches the DAO as an array; with no argument it is an empty array.
     */
    public List getAtendimentos(VersaoMentor versao, EnumProcedenciaSolicitacao... tipo) {
        return getDao().getAtendimentos(versao, tipo);
    }

    public List<RelPessoaContato> getAtendimentosAbertoTicket() {
        return getDao().getAtendimentosAbertoTicket();
    }

    public List<RelPessoaContatoLog> getAtendimentosAgendados(Usuario user, Date dataAgend) {
        return getDao().getAtendimentosAgendados(user, dataAgend);
    }

    /**
     * Reuses the record's existing note and keeps its original date; if there is none, a new note
     * is dated now. The rating, the observation and a zero flag are written either way.
     */
    public RelPessoaContato avaliarAtendimento(Long identificadorProtocolo, Double notaAtend, String observacao) throws ExceptionObjNotFound {
        RelPessoaContato rel = getOrThrow(identificadorProtocolo);
        RelPessoaContatoNota nota = rel.getNotaAtendimento();
        if (nota == null) {
            nota = new RelPessoaContatoNota();
            nota.setDataNota(new Date());
        }
        nota.setNotaAtendimento(notaAtend);
        nota.setObservacao(observacao);
        // The flag goes back to 0 on every rating, including when an existing note is rated again.
        nota.setFlagTratativaNota((short) 0);
        rel.setNotaAtendimento(nota);
        // Runs after the note is attached, so the status is computed on the rated record.
        compRelPessoaContato.avaliaDefineStatus(rel);
        return saveOrUpdate(rel);
    }

    /**
     * Checks the preconditions in order and throws on the first one that fails; nothing is changed
     * unless all of them pass.
     */
    public void reabrirAtendimento(Long identificadorProtocolo, String motivoReabertura, UsuarioBasico user) throws ExceptionObjNotFound, ExceptionInvalidState {
        final RelPessoaContato r = getOrThrow(identificadorProtocolo);
        // A record that has a rating cannot be reopened.
        if (r.getNotaAtendimento() != null) {
            throw new ExceptionInvalidState("E.ERP.0694.001", new Object[]{r.getNrProtocolo()});
        }
        // Only a record whose finalizado flag is affirmative can be reopened.
        if (!isAffimative(r.getFinalizado())) {
            throw new ExceptionInvalidState("E.ERP.0694.004", new Object[]{r.getNrProtocolo()});
        }
        // Reopening is refused if any linked sale has an ItemOutrosServicosApuracao.
        Optional found = r.getVendasVinculadas().stream().filter(i -> i.getItemOutrosServicosApuracao() != null).findFirst();
        if (found.isPresent()) {
            throw new ExceptionInvalidState("E.ERP.0694.002", new Object[]{r.getNrProtocolo()});
        }
        // Refused when more than 30 days have passed since finalization. Example: 31 days throws,
        // 30 does not. A null finalization date skips this check.
        if (r.getDataFinalizacao() != null && TDate.difBetweenDatesInDays(r.getDataFinalizacao(), new Date()) > 30) {
            throw new ExceptionInvalidState("E.ERP.0694.003", new Object[]{r.getNrProtocolo()});
        }
        // The reopening entry is linked both ways, to r and in r's list, and only r is saved
        // below.
        RelPessoaContatoReabert reab = new RelPessoaContatoReabert();
        reab.setDataReabertura(new Date());
        reab.setInfoAdicional(motivoReabertura);
        reab.setPessoaReabertura(user.getPessoa());
        reab.setRelPessoaContato(r);
        r.getReaberturas().add(reab);
        // Only the last scheduling entry in list order is marked unfinished again; earlier entries
        // keep their state.
        if (!r.getAgendamentos().isEmpty()) {
            RelPessoaContatoLog last = r.getAgendamentos().get(r.getAgendamentos().size() - 1);
            last.setFinalizado((short) 0);
        }
        // Clears both the flag and the date that the checks above read, so the record counts as
        // open again.
        r.setFinalizado((short) 0);
        r.setDataFinalizacao(null);
        // Runs after the reset, so the status reflects the reopened state.
        compRelPessoaContato.avaliaDefineStatus(r);
        saveOrUpdate(r);
    }

    /**
     * Paged search for a user and client by free text; the DAO does the work.
     */
    public List<DTORelPessoaTouchRes> getAtendimentosRes(UsuarioBasico user,
                                                         String codigoCliente,
                                                         String texto,
                                                         Long page,
                                                         Long regsPerPage) {
        return getDao().getAtendimentosRes(user, codigoCliente, texto, page, regsPerPage);
    }

    /**
     * Each filtrar flag is passed along with its value or date range. The DAO takes codigoCliente
     * before user, the reverse of this signature.
     */
    public List<DTORelPessoaTouchRes> getAtendimentosRes(
            UsuarioBasico user,
            String codigoCliente,
            Short filtrarDataAbertura,
            Date dataAbertIn,
            Date dataAbertFim,
            Short filtrarPrevisao,
            Date dataPrevIn,
            Date dataPrevFim,
            Short filtrarSolucao,
            Date dataSolucaoIn,
            Date dataSolucaoFim,
            Short filtrarProtocolo,
            Long nrProtocolo,
            Short filtrarStatus,
            Short status,
            Long page,
            Long regsPerPage
    ) {
        return getDao().getAtendimentosRes(
                codigoCliente,
                user,
                filtrarDataAbertura,
                dataAbertIn,
                dataAbertFim,
                filtrarPrevisao,
                dataPrevIn,
                dataPrevFim,
                filtrarSolucao,
                dataSolucaoIn,
                dataSolucaoFim,
                filtrarProtocolo,
                nrProtocolo,
                filtrarStatus,
                status,
                page,
                regsPerPage

        );
    }

    /**
     * Hours logged by the user on the given date, as returned by the DAO.
     */
    public double getHorasApontadas(Usuario usuario, Date date) {
        return getDao().getHorasApontadas(usuario, date);
    }

    public void salvaLogs(RelPessoaContatoLog logAntigo, RelPessoaContatoLog logNovo) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
