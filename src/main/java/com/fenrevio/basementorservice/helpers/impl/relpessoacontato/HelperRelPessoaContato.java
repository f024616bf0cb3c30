/*
 * Computes time totals and responsible users for a contact-relationship record held per thread.
 * build stores the record and get returns it; calcularValores and processarResponsaveis read that
 * stored record, so build must run first on the same thread. calcularValores sums logged time by
 * hour type and derives total, billable, planned and difference values. It then totals productive
 * and stopped time per sector for each planned-time entry. processarResponsaveis walks the logs to
 * create or update responsible entries by sector.
 */
package com.fenrevio.basementorservice.helpers.impl.relpessoacontato;

import com.fenrevio.basementor.constants.enums.touch.EnumConstTipoHoraRelTouch;
import com.fenrevio.basementor.model.vo.RelPessoaContato;
import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementor.model.vo.RelPessoaContatoResp;
import com.fenrevio.basementor.model.vo.RelPessoaContatoTempo;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperRelPessoaContato implements AbstractHelper<RelPessoaContato> {

    /**
     * Keeps each thread's record separate in this shared bean.
     */
    private final ThreadLocal<RelPessoaContato> relPessoaContato = new ThreadLocal<>();

    @Override
    public RelPessoaContato get() {
        return relPessoaContato.get();
    }

    public void calcularValores() {
        RelPessoaContato relPessoaContato = this.relPessoaContato.get();
        relPessoaContato.setTempoOutros(getTempoLogs(EnumConstTipoHoraRelTouch.TIPO_HORA_OUTROS, relPessoaContato.getAgendamentos()));
        relPessoaContato.setTempoParado(getTempoLogs(EnumConstTipoHoraRelTouch.TIPO_HORA_PARADA, relPessoaContato.getAgendamentos()));
        relPessoaContato.setTempoProdutivo(getTempoLogs(EnumConstTipoHoraRelTouch.TIPO_HORA_PRODUTIVA, relPessoaContato.getAgendamentos()));
        // Must follow the three setters above because it reads them back. Example: other 1,
        // stopped 2 and productive 5 give a total of 8 and a billable time of 7, since billable
        // excludes other time. A planned time of 6 then gives a difference of 2.
        relPessoaContato.setTempoTotal(relPessoaContato.getTempoOutros() + relPessoaContato.getTempoParado() + relPessoaContato.getTempoProdutivo());
        relPessoaContato.setTempoTotalCobranca(relPessoaContato.getTempoTotal() - relPessoaContato.getTempoOutros());

        relPessoaContato.setTempoPrevisto(getTempoPrevisto(relPessoaContato.getTempos()));
        relPessoaContato.setTempoDifTotalPrevisto(relPessoaContato.getTempoTotal() - relPessoaContato.getTempoPrevisto());
        // Uses none of the values above; it only fills tempoTotalEventoAgendamento on each
        // planned-time entry.
        calcularTemposPrevRealSetores();
    }

    public double getTempoLogs(EnumConstTipoHoraRelTouch tipo, List<RelPessoaContatoLog> agendamentos) {
        double tempo = 0.0;
        for (RelPessoaContatoLog agd : agendamentos) {
            // Compares the log's hour type with the enum value parsed as a Short; an empty list
            // yields 0.0.
            if (ToolMethods.isEquals(agd.getTipoHoraTouch().getTipoHora(), Short.valueOf(tipo.getValue()))) {
                tempo += agd.getTempoDispendiado();
            }
        }
        return tempo;
    }

    public double getTempoPrevisto(List<RelPessoaContatoTempo> agendamentos) {
        double tempo = 0.0;
        for (RelPessoaContatoTempo agd : agendamentos) {
            tempo += agd.getTempoPrevisto();
        }
        return tempo;
    }

    /**
     * Sums every log regardless of hour type.
     */
    public double getTempoLogs(List<RelPessoaContatoLog> agendamentos) {
        double tempo = 0.0;
        for (RelPessoaContatoLog agd : agendamentos) {
            tempo += agd.getTempoDispendiado();
        }
        return tempo;
    }

    public double getTempoLogsFromSetor(EnumConstTipoHoraRelTouch tipo, List<RelPessoaContatoLog> agendamentos, SetorUsuario setorUsuario) {
        double tempo = 0.0;
        for (RelPessoaContatoLog agd : agendamentos) {
            // Takes the sector from the scheduling user, unlike calcularTemposPrevRealSetores,
            // which uses the log's usuario.
            if (ToolMethods.isEquals(agd.getUsuarioAgendamento().getSetorUsuario(), setorUsuario)
                    && ToolMethods.isEquals(agd.getTipoHoraTouch().getTipoHora(), Short.valueOf(tipo.getValue()))) {
                tempo += agd.getTempoDispendiado();
            }
        }
        return tempo;
    }

    public void processarResponsaveis() {
        RelPessoaContato relPessoaContato = this.relPessoaContato.get();
        // Extends the record's own list in place, so a responsible added for one log is found by
        // later logs of the same sector.
        List<RelPessoaContatoResp> added = relPessoaContato.getResponsaveisRelacionamento();
        for (RelPessoaContatoLog ag : relPessoaContato.getAgendamentos()) {
            Optional<RelPessoaContatoResp> found = added.stream().filter(i -> ToolMethods.isEquals(i.getSetorUsuario(), ag.getUsuarioAgendamento().getSetorUsuario())).findFirst();
            // An existing responsible moves to this log's user only for a finished productive log
            // whose end date is later than the current one, or when there is no current date. It
            // never moves when forcarUsuario is set. Example: finished productive logs of one
            // sector ending on day 5 and day 3 leave day 5 and its user, in either order.
            if (found.isPresent() && ag.getDataFinal() != null &&
                    (
                            found.get().getDataMovimentacao() == null ||
                                    ag.getDataFinal().after(found.get().getDataMovimentacao())
                    )
                    && ToolMethods.isAffirmative(ag.getFinalizado())
                    && !ToolMethods.isAffirmative(found.get().getForcarUsuario())
                    && ToolMethods.isEquals(ag.getTipoHoraTouch().getTipoHora(), Short.valueOf(EnumConstTipoHoraRelTouch.TIPO_HORA_PRODUTIVA.getValue()))
            ) {
                found.get().setDataMovimentacao(ag.getDataFinal());
                found.get().setUsuario(ag.getUsuarioAgendamento());
            } else if (!found.isPresent() && ToolMethods.isAffirmative(ag.getFinalizado()) && ToolMethods.isEquals(ag.getTipoHoraTouch().getTipoHora(), Short.valueOf(EnumConstTipoHoraRelTouch.TIPO_HORA_PRODUTIVA.getValue()))) {
                RelPessoaContatoResp r = new RelPessoaContatoResp();
                r.setDataMovimentacao(ag.getDataFinal());
                r.setRelPessoaContato(relPessoaContato);
                r.setSetorUsuario(ag.getUsuarioAgendamento().getSetorUsuario());
                r.setUsuario(ag.getUsuarioAgendamento());
                added.add(r);
            }
        }
    }

    @Override
    public HelperRelPessoaContato build(RelPessoaContato relPessoaContato) {
        this.relPessoaContato.set(relPessoaContato);
        return this;
    }

    private void calcularTemposPrevRealSetores() {
        RelPessoaContato relPessoaContato = this.relPessoaContato.get();
        for (RelPessoaContatoTempo temp : relPessoaContato.getTempos()) {
            double soma = relPessoaContato.getAgendamentos().stream().mapToDouble(i -> {
                // Only productive and stopped logs count, and logs without an hour type add 0.0. A
                // planned entry with no matching logs gets 0.0.
                return TMethods.isEquals(i.getUsuario().getSetorUsuario(), temp.getSetorUsuario())
                        && i.getTipoHoraTouch() != null
                        && TMethods.isAnyEquals(i.getTipoHoraTouch().getTipoHora(),
                        Short.valueOf(EnumConstTipoHoraRelTouch.TIPO_HORA_PRODUTIVA.getValue()),
                        Short.valueOf(EnumConstTipoHoraRelTouch.TIPO_HORA_PARADA.getValue())) ? i.getTempoDispendiado() : 0.0;
            }).sum();
            temp.setTempoTotalEventoAgendamento(soma);
        }
    }


}
