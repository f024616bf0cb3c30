/*
 * Groups collaborator/production-event link rows into one dashboard DTO per collaborator, keeping
 * only the events that match the requested status filter. getColaboradoresEventos walks the rows
 * and picks a predicate for the filter. adicionarColaborador finds or creates the collaborator's
 * DTO and files each event under the concluded or in-execution list. getEvento, getEquipamentos
 * and getQuantidadeTotal flatten the event's order, product, phase and equipment data. The class
 * keeps no fields: every call builds a fresh result list. Each predicate looks only at the event
 * type's tiposFixos, the closing date and, for the critical-time check, the planned hours.
 */
package com.fenrevio.basementorservice.service.impl.colaboradorevtosprodsobenc;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstFiltroColabAcompProducao;
import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstTipoEvento;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.EvtOSSobEncomendaEquip;
import com.fenrevio.basementor.model.vo.ItemEventoOsProdSobEnc;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorAcompanhamentoProducao;
import com.fenrevio.touchvomodel.vo.equipamento.DTOEquipamentoRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxDashboardEvtProducao {

    /**
     * A null or empty input returns a new empty list. The output order follows the first
     * appearance of each collaborator in eventos.
     */
    public List<DTOColaboradorAcompanhamentoProducao> getColaboradoresEventos(List<ColaboradorEvtOsProdSobEnc> eventos, EnumConstFiltroColabAcompProducao statusColaborador) {
        if (eventos != null && !eventos.isEmpty()) {
            List<DTOColaboradorAcompanhamentoProducao> ret = new ArrayList<>();

            for (ColaboradorEvtOsProdSobEnc evt : eventos) {
                switch (statusColaborador) {
                    case COM_APONTAMENTO_ABERTO:
                        if (eventoAberto(evt)) {
                            adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.COM_APONTAMENTO_ABERTO);
                        }
                        break;
                    case SEM_APONTAMENTO_ABERTO:
                        if (eventoConcluido(evt)) {
                            adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.SEM_APONTAMENTO_ABERTO);
                        }
                        break;
                    case TEMPO_COM_LIMITE_CRITICO_EXCEDIDO:
                        if (eventoComTempoLimiteCriticoExcedido(evt)) {
                            adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.TEMPO_COM_LIMITE_CRITICO_EXCEDIDO);
                        }
                        break;
                    case COM_PARADA_PROGRAMADA:
                        if (eventoComParadaProgramada(evt)) {
                            adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.COM_PARADA_PROGRAMADA);
                        }
                        break;
                    case COM_PARADA_NAO_PROGRAMADA:
                        if (eventoComParadaNaoProgramada(evt)) {
                            adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.COM_PARADA_NAO_PROGRAMADA);
                        }
                        break;
                    default:
                        adicionarColaborador(ret, evt, EnumConstFiltroColabAcompProducao.TODOS);
                }
            }

            return ret;
        }
        return new ArrayList<>();
    }

    /**
     * An event is open when its type is ABERTURA_ENCERRAMENTO and it has no closing date.
     * eventoConcluido is the same test with a closing date, so for one event at most one of the
     * two is true.
     */
    private Boolean eventoAberto(ColaboradorEvtOsProdSobEnc evt) {
        if (TMethods.isEquals(evt.getEventoOsProdSobEnc().getTipoEvento().getTiposFixos(),
                EnumConstTipoEvento.ABERTURA_ENCERRAMENTO.getValue()) &&
                evt.getEventoOsProdSobEnc().getDataFechamento() == null) {
            return true;
        }
        return false;
    }

    private Boolean eventoConcluido(ColaboradorEvtOsProdSobEnc evt) {
        if (TMethods.isEquals(evt.getEventoOsProdSobEnc().getTipoEvento().getTiposFixos(),
                EnumConstTipoEvento.ABERTURA_ENCERRAMENTO.getValue()) &&
                evt.getEventoOsProdSobEnc().getDataFechamento() != null) {
            return true;
        }
        return false;
    }

    /**
     * The difference is computed before the type test; an event without a subdivision or planned
     * hours is never flagged. The threshold 0.25 h is 15 minutes: opened
     * 3.5 h ago with 3.0 h planned gives 0.5 and is flagged, while 3.2 h gives 0.2 and is not.
     */
    private Boolean eventoComTempoLimiteCriticoExcedido(ColaboradorEvtOsProdSobEnc evt) {
        // Measured against the current time, so the same open event can become critical between
        // two calls.
        Double horas = ToolDate.difBetweenDatesInHoursNumber(evt.getEventoOsProdSobEnc().getDataAbertura(), new Date());
        Double dif = evt.getEventoOsProdSobEnc().getSubdivisaoOSProdSobEnc() != null &&
                evt.getEventoOsProdSobEnc().getSubdivisaoOSProdSobEnc().getHorasPrevistas() != null
                ? horas - evt.getEventoOsProdSobEnc().getSubdivisaoOSProdSobEnc().getHorasPrevistas() : null;

        if (TMethods.isEquals(evt.getEventoOsProdSobEnc().getTipoEvento().getTiposFixos(),
                EnumConstTipoEvento.ABERTURA_ENCERRAMENTO.getValue()) &&
                evt.getEventoOsProdSobEnc().getDataFechamento() == null &&
                dif != null && dif >= 0.25) {
            return true;
        }
        return false;
    }

    /**
     * Requires a PREVENTIVA_CORRETIVA event with a closing date. Because of that, rows kept by
     * this filter always end up in the concluded list.
     */
    private Boolean eventoComParadaNaoProgramada(ColaboradorEvtOsProdSobEnc evt) {
        if (TMethods.isEquals(evt.getEventoOsProdSobEnc().getTipoEvento().getTiposFixos(),
                EnumConstTipoEvento.PREVENTIVA_CORRETIVA.getValue()) &&
                evt.getEventoOsProdSobEnc().getDataFechamento() != null) {
            return true;
        }
        return false;
    }

    private Boolean eventoComParadaProgramada(ColaboradorEvtOsProdSobEnc evt) {
        // Same shape as the unplanned-stop check, but for PARADA_FUNCIONAL events that already
        // have a closing date.
        if (TMethods.isEquals(evt.getEventoOsProdSobEnc().getTipoEvento().getTiposFixos(),
                EnumConstTipoEvento.PARADA_FUNCIONAL.getValue()) &&
                evt.getEventoOsProdSobEnc().getDataFechamento() != null) {
            return true;
        }
        return false;
    }


    /**
     * Merges one link row into ret. The collaborator DTO is created once, on the first row for
     * that collaborator id. Later rows only add events to its two lists.
     */
    private void adicionarColaborador(List<DTOColaboradorAcompanhamentoProducao> ret, ColaboradorEvtOsProdSobEnc ce, EnumConstFiltroColabAcompProducao statusColaborador) {
        DTOColaboradorAcompanhamentoProducao dto = getColaboradorAdicionado(ret, ce);
        if (dto == null) {
            dto = new DTOColaboradorAcompanhamentoProducao();
            dto.setIdentificador(ce.getColaborador().getIdentificador());
            dto.setPessoa(ce.getColaborador().getPessoa().getNome());

            dto.setDataCadastro(ce.getColaborador().getDataCadastro());
            dto.setDataAdmissao(ce.getColaborador().getDataAdmissao());
            dto.setDataAtualizacao(ce.getColaborador().getDataAtualizacao());
            dto.setDataDemissao(ce.getColaborador().getDataDemissao());
            dto.setNumeroRegistro(ce.getColaborador().getNumeroRegistro());
            // Department, cost center and shift are copied only when present. The label comes from
            // toString and the id is kept separately.
            if (ce.getColaborador().getDepartamento() != null) {
                dto.setDepartamento(ce.getColaborador().getDepartamento().toString());
                dto.setDepartamentoIdentificador(ce.getColaborador().getDepartamento().getIdentificador());
            }
            if (ce.getColaborador().getCentroCusto() != null) {
                dto.setCentroCusto(ce.getColaborador().getCentroCusto().toString());
                dto.setCentroCustoIdentificador(ce.getColaborador().getCentroCusto().getIdentificador());
            }
            if (ce.getColaborador().getHorarioTrabalho() != null && ce.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho() != null) {
                dto.setTurnoDeTrabalho(ce.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho().toString());
                dto.setTurnoDeTrabalhoIdentificador(ce.getColaborador().getHorarioTrabalho().getTurnoDeTrabalho().getIdentificador());
            }

            // The lists are created only when the DTO is new, so every later row for the
            // collaborator appends to these same instances.
            dto.setEventosConcluidos(new ArrayList<>());
            dto.setEventosEmExecucao(new ArrayList<>());
            ret.add(dto);
        }

        // Closed events always get the SEM_APONTAMENTO_ABERTO status, whatever filter was
        // requested. A row kept by COM_PARADA_PROGRAMADA therefore lands here with that status.
        if (ce.getEventoOsProdSobEnc().getDataFechamento() != null) {
            dto.getEventosConcluidos().add(getEvento(ce.getEventoOsProdSobEnc(), EnumConstFiltroColabAcompProducao.SEM_APONTAMENTO_ABERTO));
        } else {

            EnumConstFiltroColabAcompProducao status = statusColaborador;
            if (TMethods.isEquals(statusColaborador, EnumConstFiltroColabAcompProducao.TODOS)) {
                if (eventoComTempoLimiteCriticoExcedido(ce)) {
                    status = EnumConstFiltroColabAcompProducao.TEMPO_COM_LIMITE_CRITICO_EXCEDIDO;
                } else if (eventoAberto(ce)) {
                    status = EnumConstFiltroColabAcompProducao.COM_APONTAMENTO_ABERTO;
                } else if (eventoConcluido(ce)) {
                    status = EnumConstFiltroColabAcompProducao.SEM_APONTAMENTO_ABERTO;
                } else if (eventoComParadaProgramada(ce)) {
                    status = EnumConstFiltroColabAcompProducao.COM_PARADA_PROGRAMADA;
                } else if (eventoComParadaNaoProgramada(ce)) {
                    status = EnumConstFiltroColabAcompProducao.COM_PARADA_NAO_PROGRAMADA;
                }
            }

            DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao vtDto = getEvento(ce.getEventoOsProdSobEnc(), status);
            dto.getEventosEmExecucao().add(vtDto);
        }
    }

    private DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao getEvento(EventoOsProdSobEnc evt, EnumConstFiltroColabAcompProducao status) {
        // Order, product, drawing notes and quantity are filled only when the subdivision and its
        // service order exist. Equipment and production cell are filled only when the event has a
        // production phase. Any missing part leaves those DTO fields unset.
        DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao dto = new DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao();
        dto.setIdentificador(evt.getIdentificador());

        if (evt.getSubdivisaoOSProdSobEnc() != null) {
            if (evt.getSubdivisaoOSProdSobEnc().getItemFormulacaoFases() != null && evt.getSubdivisaoOSProdSobEnc().getItemFormulacaoFases().getFaseProdutiva() != null) {
                dto.setFaseProdutiva(evt.getSubdivisaoOSProdSobEnc().getItemFormulacaoFases().getFaseProdutiva().getDescricaoAuxiliar());
            }
            if (evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc() != null) {
                dto.setOrdemProducao(evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getCodigo());
                // The product label joins id and name with " - ": id 15 with name X gives "15 -
                // X".
                dto.setProduto(evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getGradeCor().getProdutoGrade().getProduto().getIdentificador() + " - " + evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getGradeCor().getProdutoGrade().getProduto().getNome());
                dto.setNumDesenhoProducao(evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getObservacoesPedidos());
                dto.setQuantidade(getQuantidadeTotal(evt));
            }
            dto.setNrOrdem(evt.getSubdivisaoOSProdSobEnc().getNrOrdem());
        }
        if (evt.getFaseProdutiva() != null) {
            dto.setEquipamentos(getEquipamentos(evt));
            dto.setCelulaProdutiva(evt.getFaseProdutiva().getCelulaProdutiva().getDescricao());
        }
        dto.setInicioProducao(evt.getDataAbertura());
        dto.setFimProducao(evt.getDataFechamento());
        // The stored status is the enum's getValue(), not the constant itself.
        dto.setStatus(status.getValue());

        return dto;
    }

    private List<DTOEquipamentoRes> getEquipamentos(EventoOsProdSobEnc eventOsProdSobEnc) {
        // Returns an empty list, never null, when the event has no equipment links. Each entry
        // copies name, code and id from the linked equipment.
        List<DTOEquipamentoRes> equipamentos = new ArrayList<>();

        if (eventOsProdSobEnc.getEquipamentos() != null) {
            for (EvtOSSobEncomendaEquip evtOS : eventOsProdSobEnc.getEquipamentos()) {
                DTOEquipamentoRes dto = new DTOEquipamentoRes();
                dto.setNome(evtOS.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getNome());
                dto.setCodigo(evtOS.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getCodigo());
                dto.setIdentificador(evtOS.getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento().getIdentificador());
                equipamentos.add(dto);
            }
        }

        return equipamentos;
    }

    /**
     * Scans the event's items for the first whose production-notice product equals the service
     * order's product, and returns that item's total quantity. If there are no items or no match,
     * it returns 0.0.
     */
    private Double getQuantidadeTotal(EventoOsProdSobEnc evt) {
        if (evt.getItemEventoOsProdSobEnc() != null) {
            for (ItemEventoOsProdSobEnc itemEvt : evt.getItemEventoOsProdSobEnc()) {
                if (TMethods.isEquals(evt.getSubdivisaoOSProdSobEnc().getOrdemServicoProdSobEnc().getGradeCor().getProdutoGrade().getProduto(),
                        itemEvt.getItemComunicadoProducao().getProduto())) {
                    return itemEvt.getItemComunicadoProducao().getQuantidadeTotal();
                }
            }
        }
        return 0.0;
    }

    /**
     * A linear search by collaborator id, where null means not added yet. Repeated for every row,
     * the grouping costs time proportional to rows times collaborators.
     */
    private DTOColaboradorAcompanhamentoProducao getColaboradorAdicionado(List<DTOColaboradorAcompanhamentoProducao> colab, ColaboradorEvtOsProdSobEnc ce) {
        for (DTOColaboradorAcompanhamentoProducao dto : colab) {
            if (TMethods.isEquals(dto.getIdentificador(), ce.getColaborador().getIdentificador())) {
                return dto;
            }
        }
        return null;
    }
}
