/*
 * Lists a company's Reinf pre-events for one event type, environment and month and maps them into
 * a single DTOCentralReinf. It also turns delete and rectify requests on a record into new
 * pre-events, or deletes unsent ones. Every public method first resolves its ids through injected
 * services and then switches on the event type read from the TipoEventoReinf code. Listing runs
 * query, then per-type mapping, and each row gets a status block (send status, lot, receipt) from
 * shared builders. Deletion asks getVerificarEventoEnviado first, and that answer decides between
 * creating exclusion pre-events and deleting unsent ones.
 */
package com.fenrevio.basementorservice.service.impl.centralreinf;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.centralreinf.EnumConstTipoEmpreitada;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstAmbienteReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstStatusEnvio;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstStatusEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfIndicativoAutoriaProcesso;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoProcesso;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ItemReinf2020;
import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinf4020;
import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.itemreinf2010.ServiceItemReinf2010Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf2020.ServiceItemReinf2020Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4010.ServiceItemReinf4010Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4020.ServiceItemReinf4020Impl;
import com.fenrevio.basementorservice.service.impl.itemreinf4020naoidentificado.ServiceItemReinf4020NaoIdentificadoImpl;
import com.fenrevio.basementorservice.service.impl.r1000.ServiceR1000Impl;
import com.fenrevio.basementorservice.service.impl.reinfevento.ServiceReinfEventoImpl;
import com.fenrevio.basementorservice.service.impl.reinfidentificacaoambiente.ServiceReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.reinfr2060.ServiceReinfR2060Impl;
import com.fenrevio.basementorservice.service.impl.reinfr2099.ServiceReinfR2099Impl;
import com.fenrevio.basementorservice.service.impl.tipoeventoreinf.ServiceTipoEventoReinfImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOEventosReinf;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR1000;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR1070;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR2060;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR2099;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR20Res;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR4020NaoIdentificado;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR40Res;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOR4040;
import com.fenrevio.touchvomodel.vo.centralreinf.DTOCentralReinf.DTOReinfRes;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Spring service with no mutable state beyond its injected collaborators. The helpers isEquals,
 * isNull, isNotNull, isWithData and isStrWithData come from ServiceGenericImpl. Each type switch
 * raises error code E.ERP.2007.001 for event types it has no branch for.
 */
@Service
public class ServiceCentralReinfImpl extends ServiceGenericImpl {

    /**
     * Injected collaborators. Their getOrThrow lookups are why the public methods declare
     * ExceptionObjNotFound. An unknown company, user, event type or item id aborts the call before
     * any pre-event is created or deleted.
     */
    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;
    @Autowired
    ServiceTipoEventoReinfImpl serviceTipoEventoReinfImpl;
    @Autowired
    ServiceReinfPreEventoImpl serviceReinfPreEventoImpl;
    /**
     * Central collaborator: the listing queries and the creation or deletion of pre-events all go
     * through it.
     */
    @Autowired
    ServiceReinfEventoImpl serviceReinfEventoImpl;
    @Autowired
    ServiceReinfIdentificacaoAmbienteImpl serviceReinfIdentificacaoAmbienteImpl;
    @Autowired
    ServiceUsuarioImpl serviceUsuarioImpl;
    /**
     * One lookup service per item type that the exclusion and rectification switches support.
     * Types with no lookup service here, such as R4040 and R1070, reach the default branch of
     * those switches.
     */
    @Autowired
    ServiceItemReinf2010Impl serviceItemReinf2010Impl;
    @Autowired
    ServiceItemReinf2020Impl serviceItemReinf2020Impl;
    @Autowired
    ServiceItemReinf4010Impl serviceItemReinf4010Impl;
    @Autowired
    ServiceItemReinf4020Impl serviceItemReinf4020Impl;
    @Autowired
    ServiceItemReinf4020NaoIdentificadoImpl serviceItemReinf4020NaoIdentificadoImpl;
    @Autowired
    ServiceR1000Impl serviceR1000Impl;
    @Autowired
    ServiceReinfR2060Impl serviceReinfR2060Impl;
    @Autowired
    ServiceReinfR2099Impl serviceReinfR2099Impl;

    //region Central Reinf

    public DTOCentralReinf carregarDadosReinf(CapsEmpresa capsEmpresa, Long dataPeriodo, Long tipoEvento, EnumConstAmbienteReinf ambiente, Short status, Pageable page) throws ExceptionObjNotFound {
        // Builds the panel data for one event type in three steps. The ids are resolved first,
        // then pre-events are fetched for the month and paged by page, then the DTO list for the
        // type is filled. Only that type's list is set, except R4020, which fills two lists. The
        // ambiente enum selects the environment record through findByCodigo with the enum's id.
        Empresa empresa = serviceEmpresaImpl.getOrThrow(capsEmpresa.get());
        TipoEventoReinf tipoEventoReinf = serviceTipoEventoReinfImpl.getOrThrow(tipoEvento);
        ReinfIdentificacaoAmbiente reinfIdentificacaoAmbiente = serviceReinfIdentificacaoAmbienteImpl.findByCodigo(ambiente.getEnumId());

        // dataPeriodo is epoch milliseconds, as the Date(long) constructor takes. It passes
        // through ToolDate.getDateFirstMonthDay, so both queries below filter on the same
        // normalized date.
        Date periodo = ToolDate.getDateFirstMonthDay(new Date(dataPeriodo));

        List<ReinfPreEvento> listReinfPreEvento;
        // The requested status is compared with the "not sent" status id. On a match the method
        // lists pre-events that were not sent. Otherwise it lists generated or sent events, each
        // mapped back to its pre-event, so both branches feed the same list type.
        if (isEquals(status, EnumConstStatusEventoReinf.NAO_ENVIADO.getEnumId())) {
            listReinfPreEvento = serviceReinfPreEventoImpl.getPreEventosNaoEnviados(empresa, reinfIdentificacaoAmbiente, tipoEventoReinf, periodo, page);
        } else {
            listReinfPreEvento = serviceReinfPreEventoImpl.findEventosGeradosEnviados(empresa, reinfIdentificacaoAmbiente, tipoEventoReinf, periodo, page)
                    .stream().map(i -> i.getPreEvento())
                    .collect(Collectors.toList());
        }
        // When isWithData judges the page empty, the method returns null rather than an empty DTO,
        // so callers must handle null. It also means the type switch and its default error are
        // never reached for an empty page.
        if (!isWithData(listReinfPreEvento)) {
            return null;
        }
        DTOCentralReinf dto = new DTOCentralReinf();
        // The branch follows the type code stored on the TipoEventoReinf record that the
        // tipoEvento id resolved to. The raw id plays no part in choosing it.
        EnumConstTipoEventoReinf enumTipo = EnumConstTipoEventoReinf.get(tipoEventoReinf.getCodigo());
        switch (enumTipo) {
            // R2010 and R2020 share buildDTOR20Res, and each pre-event must carry the matching
            // item and a person with a complement, because those getters are chained without null
            // checks. The CNO becomes an empty string when absent. The empreitada description is
            // filled only when indicadorObra equals SIM's id; for example, an item with any other
            // indicadorObra still shows its yes/no text and its CNO but an empty contract type.
            case R2010 -> {
                List<DTOR20Res> r2010 = listReinfPreEvento.stream()
                        .map(i -> {
                            ItemReinf2010 itemReinf = i.getItemReinf2010();
                            return buildDTOR20Res(
                                    i,
                                    itemReinf.getIdentificador(),
                                    itemReinf.getPessoa().getIdentificador(),
                                    itemReinf.getPessoa().getNome(),
                                    itemReinf.getPessoa().getComplemento().getCnpj(),
                                    EnumConstantsMentorSimNao.get(itemReinf.getIndicadorObra()).getEnumDesc(),
                                    isNotNull(itemReinf.getCno()) ? itemReinf.getCno().toString() : "",
                                    isEquals(itemReinf.getIndicadorObra(), EnumConstantsMentorSimNao.SIM.getEnumId())
                                            ? EnumConstTipoEmpreitada.get(itemReinf.getIndicadorEmpreitada()).getEnumDesc()
                                            : "",
                                    empresa.toString());

                        }).collect(Collectors.toList());
                dto.setR2010(r2010);
            }
            // Same mapping as R2010, read from the pre-event's ItemReinf2020. When DTOR20Res
            // changes, both branches have to change together.
            case R2020 -> {
                List<DTOR20Res> r2020 = listReinfPreEvento.stream()
                        .map(i -> {
                            ItemReinf2020 itemReinf = i.getItemReinf2020();
                            return buildDTOR20Res(
                                    i,
                                    itemReinf.getIdentificador(),
                                    itemReinf.getPessoa().getIdentificador(),
                                    itemReinf.getPessoa().getNome(),
                                    itemReinf.getPessoa().getComplemento().getCnpj(),
                                    EnumConstantsMentorSimNao.get(itemReinf.getIndicadorObra()).getEnumDesc(),
                                    isNotNull(itemReinf.getCno()) ? itemReinf.getCno().toString() : "",
                                    isEquals(itemReinf.getIndicadorObra(), EnumConstantsMentorSimNao.SIM.getEnumId())
                                            ? EnumConstTipoEmpreitada.get(itemReinf.getIndicadorEmpreitada()).getEnumDesc()
                                            : "",
                                    empresa.toString());
                        }).collect(Collectors.toList());
                dto.setR2020(r2020);
            }
            // R4010 rows carry only the item and payee identification plus the company text. No
            // amounts are copied in this branch.
            case R4010 -> {
                List<DTOR40Res> r4010 = listReinfPreEvento.stream()
                        .map(i -> {
                            ItemReinf4010 itemReinf = i.getItemReinf4010();
                            return buildDTOR40Res(
                                    i,
                                    itemReinf.getIdentificador(),
                                    itemReinf.getPessoa().getIdentificador(),
                                    itemReinf.getPessoa().getNome(),
                                    itemReinf.getPessoa().getComplemento().getCnpj(),
                                    empresa.toString());
                        }).collect(Collectors.toList());
                dto.setR4010(r4010);
            }
            // R4020 pre-events are split by which item they carry. Those with no unidentified item
            // become rows in setR4020, and those with no ItemReinf4020 become rows in
            // setR4020NaoIdentificado. A pre-event carrying exactly one of the two items therefore
            // lands in exactly one list.
            case R4020 -> {
                List<DTOR40Res> r4020 = listReinfPreEvento.stream()
                        .filter((i) -> isNull(i.getItemReinfNaoId()))
                        .map(i -> {
                            ItemReinf4020 itemReinf = i.getItemReinf4020();
                            return buildDTOR40Res(
                                    i,
                                    itemReinf.getIdentificador(),
                                    itemReinf.getPessoa().getIdentificador(),
                                    itemReinf.getPessoa().getNome(),
                                    itemReinf.getPessoa().getComplemento().getCnpj(),
                                    empresa.toString());
                        }).collect(Collectors.toList());
                dto.setR4020(r4020);

                List<DTOR4020NaoIdentificado> r4020Ni = listReinfPreEvento.stream()
                        .filter(i -> isNull(i.getItemReinf4020()))
                        .map(i -> {
                            // The unidentified item's amounts are copied unchanged: gross value,
                            // IRRF base and value, aggregate base and value, PIS base and value,
                            // and COFINS base. Its payment date is copied the same way.
                            DTOR4020NaoIdentificado dtoR4020Ni = new DTOR4020NaoIdentificado();
                            dtoR4020Ni.setIdentificador(i.getItemReinfNaoId().getIdentificador());
                            dtoR4020Ni.setEmpresa(i.getItemReinfNaoId().getEmpresa().toString());
                            dtoR4020Ni.setCnpj(i.getItemReinfNaoId().getCpf());
                            dtoR4020Ni.setValorBruto(i.getItemReinfNaoId().getValorBruto());
                            dtoR4020Ni.setBaseIrrf(i.getItemReinfNaoId().getBaseIrrf());
                            dtoR4020Ni.setValorIrrf(i.getItemReinfNaoId().getValorIrrf());
                            dtoR4020Ni.setBaseAgreg(i.getItemReinfNaoId().getBaseAgregado());
                            dtoR4020Ni.setValorAgreg(i.getItemReinfNaoId().getValorAgregado());
                            dtoR4020Ni.setBasePis(i.getItemReinfNaoId().getBasePis());
                            dtoR4020Ni.setValorPis(i.getItemReinfNaoId().getValorPis());
                            dtoR4020Ni.setBaseCofins(i.getItemReinfNaoId().getBaseCofins());
                            dtoR4020Ni.setDataPag(i.getItemReinfNaoId().getDataPagamento());
                            // The nature-of-income text falls back to an empty string when the
                            // item has no nature or isStrWithData rejects its description, so the
                            // DTO never holds null there.
                            if (isNotNull(i.getItemReinfNaoId()) &&
                                    isNotNull(i.getItemReinfNaoId().getNaturezaRendimento()) &&
                                    isStrWithData(i.getItemReinfNaoId().getNaturezaRendimento().getDescricao())
                            ) {
                                dtoR4020Ni.setNatRend(i.getItemReinfNaoId().getNaturezaRendimento().getDescricao());
                            } else {
                                dtoR4020Ni.setNatRend("");
                            }
                            // Each row embeds the pre-event's own status block from
                            // getReinfPreEvento, which is how the panel shows send status, lot and
                            // receipt per row.
                            dtoR4020Ni.setEventosReinf(getReinfPreEvento(i));
                            return dtoR4020Ni;
                        }).collect(Collectors.toList());
                dto.setR4020NaoIdentificado(r4020Ni);
            }
            // R4040 rows read identification, company, payment date and amounts from the
            // pre-event's ItemReinf4040. The nature-of-income text comes from the pre-event's
            // unidentified item when it has one, and is an empty string otherwise.
            case R4040 -> {
                List<DTOR4040> r4040 = listReinfPreEvento.stream()
                        .map(i -> {
                            DTOR4040 dtoR4040 = new DTOR4040();
                            dtoR4040.setIdentificador(i.getItemReinf4040().getIdentificador());
                            dtoR4040.setEmpresa(i.getItemReinf4040().getEmpresa().toString());
                            dtoR4040.setDataPag(i.getItemReinf4040().getDataPagamento());
                            dtoR4040.setBaseIrrf(i.getItemReinf4040().getBaseIrrf());
                            dtoR4040.setValorIrff(i.getItemReinf4040().getVlrIrrf());
                            dtoR4040.setValorBruto(i.getItemReinf4040().getLiquido());
                            if (isNotNull(i.getItemReinfNaoId()) &&
                                    isNotNull(i.getItemReinfNaoId().getNaturezaRendimento()) &&
                                    isStrWithData(i.getItemReinfNaoId().getNaturezaRendimento().getDescricao())
                            ) {
                                dtoR4040.setNatRendimento(i.getItemReinfNaoId().getNaturezaRendimento().getDescricao());
                            } else {
                                dtoR4040.setNatRendimento("");
                            }
                            dtoR4040.setCpf(i.getItemReinf4040().getCpf());
                            dtoR4040.setEventosReinf(getReinfPreEvento(i));
                            return dtoR4040;
                        }).collect(Collectors.toList());
                dto.setR4040(r4040);
            }
            // R1000 rows read description texts and names from the pre-event's R1000 record. The
            // tax classification, legal situation, certificate configuration, software house
            // person and contact person are dereferenced directly, so all of them must be present.
            case R1000 -> {
                List<DTOR1000> r1000 = listReinfPreEvento.stream()
                        .map(i -> {
                            DTOR1000 dtoR1000 = new DTOR1000();
                            dtoR1000.setIdentificador(i.getR1000().getIdentificador());
                            dtoR1000.setEmpresa(i.getR1000().getEmpresa().toString());
                            dtoR1000.setClassTrib(i.getR1000().getClassificacaoTributaria().getDescricao());
                            dtoR1000.setSitPess(i.getR1000().getSituacaoPessoaJuridica().getDescricao());
                            dtoR1000.setConfigCert(i.getR1000().getConfiguracaoCertificado().getDescricao());
                            dtoR1000.setDesenvSof(i.getR1000().getPessoaSoftwareHouse().getNome());
                            dtoR1000.setContatoEmp(i.getR1000().getPessoaContato().getNome());
                            dtoR1000.setEventosReinf(getReinfPreEvento(i));
                            return dtoR1000;
                        }).collect(Collectors.toList());
                dto.setR1000(r1000);
            }
            // R1070 rows translate the stored process type and authorship codes into enum
            // descriptions. The suspension indicator is rendered with toString, so it must be
            // non-null.
            case R1070 -> {
                List<DTOR1070> r1070 = listReinfPreEvento.stream()
                        .map(i -> {
                            DTOR1070 dtoR1070 = new DTOR1070();
                            dtoR1070.setIdentificador(i.getR1070().getIdentificador());
                            dtoR1070.setInVal(i.getR1070().getInicioValidade());
                            dtoR1070.setFimVal(i.getR1070().getFimValidade());
                            dtoR1070.setNumeroProcessoJudicial(i.getR1070().getNumeroProcessoJudicial());
                            dtoR1070.setTipoProc(EnumReinfTipoProcesso.get(i.getR1070().getTipoProcesso()).getEnumDesc());
                            dtoR1070.setIndAutProc(EnumReinfIndicativoAutoriaProcesso.get(i.getR1070().getAutoriaProcesso()).getEnumDesc());
                            dtoR1070.setDataDecisao(i.getR1070().getDataDecisao());
                            dtoR1070.setCodSusp(i.getR1070().getCodigoSuspensaoProcesso());
                            dtoR1070.setIndSusp(i.getR1070().getIndSuspensaoProcesso().toString());
                            dtoR1070.setEventosReinf(getReinfPreEvento(i));
                            return dtoR1070;
                        }).collect(Collectors.toList());
                dto.setR1070(r1070);
            }
            // R2060 rows copy the period, the total gross revenue and the total contribution
            // straight from the linked record.
            case R2060 -> {
                List<DTOR2060> r2060 = listReinfPreEvento.stream()
                        .map(i -> {
                            DTOR2060 dtoR2060 = new DTOR2060();
                            dtoR2060.setIdentificador(i.getR2060().getIdentificador());
                            dtoR2060.setPeriodo(i.getR2060().getPeriodo());
                            dtoR2060.setRecBruta(i.getR2060().getValorReceitaBrutaTotal());
                            dtoR2060.setVlrContPrev(i.getR2060().getValorContribPrevTotal());
                            dtoR2060.setEventosReinf(getReinfPreEvento(i));
                            return dtoR2060;
                        }).collect(Collectors.toList());
                dto.setR2060(r2060);
            }
            // R2099 rows copy the period, the company text and the responsible person's name from
            // the linked record.
            case R2099 -> {
                List<DTOR2099> r2099 = listReinfPreEvento.stream()
                        .map(i -> {
                            DTOR2099 dtoR2099 = new DTOR2099();
                            dtoR2099.setIdentificador(i.getR2099().getIdentificador());
                            dtoR2099.setPeriodo(i.getR2099().getPeriodo());
                            dtoR2099.setEmpresa(i.getR2099().getEmpresa().toString());
                            dtoR2099.setPessoa(i.getR2099().getPessoaRespInf().getNome());
                            dtoR2099.setEventosReinf(getReinfPreEvento(i));
                            return dtoR2099;
                        }).collect(Collectors.toList());
                dto.setR2099(r2099);
            }
            // R9000, R2098 and R4099 rows are built from the generated event through
            // buildDTOReinfRes, not from an item. Each pre-event here must carry a ReinfEvento
            // whose getPreEvento is set.
            case R9000 -> {
                List<DTOReinfRes> r9000 = listReinfPreEvento.stream()
                        .map((i) -> buildDTOReinfRes(i.getReinfEvento()))
                        .collect(Collectors.toList());
                dto.setR9000(r9000);
            }
            case R2098 -> {
                List<DTOReinfRes> r2098 = listReinfPreEvento.stream()
                        .map((i) -> buildDTOReinfRes(i.getReinfEvento()))
                        .collect(Collectors.toList());
                dto.setR2098(r2098);
            }
            case R4099 -> {
                List<DTOReinfRes> r4099 = listReinfPreEvento.stream()
                        .map((i) -> buildDTOReinfRes(i.getReinfEvento()))
                        .collect(Collectors.toList());
                dto.setR4099(r4099);
            }
            // Any type without a branch above fails with E.ERP.2007.001, and this happens only
            // after the pre-events have already been loaded and found non-empty.
            default -> {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2007.001"));
            }
        }
        // The returned DTO holds only the lists set by the chosen branch.
        return dto;
    }

    //endregion

    //region Dados de gets Reinf

    private DTOEventosReinf getReinfPreEvento(ReinfPreEvento reinfPreEvento) {
        // Builds the status block shared by every row type. Fields that depend on a generated
        // event fall back when there is none: the lot id becomes null, the status becomes the
        // NAO_ENVIADO description and the receipt becomes an empty string. A missing tipoEvento
        // shows as INDEFINIDO. The user chain (usuario, basic user, person) is not null-checked.
        DTOEventosReinf dto = new DTOEventosReinf();
        dto.setIdentificador(reinfPreEvento.getIdentificador());
        dto.setUsuario(reinfPreEvento.getUsuario().getUsuarioBasico().getPessoa().getNome());
        // registro holds the event type code, not a description.
        dto.setRegistro(reinfPreEvento.getTipoEventoReinf().getCodigo());
        dto.setTipo(isNotNull(reinfPreEvento.getTipoEvento()) ? EnumEsocialTipoEvento.get(reinfPreEvento.getTipoEvento()).getEnumDesc() : "INDEFINIDO");
        // The lot id needs both the generated event and its lot, so an event not yet placed in a
        // lot yields null.
        dto.setIdLote(
                isNotNull(reinfPreEvento.getReinfEvento()) &&
                        isNotNull(reinfPreEvento.getReinfEvento().getReinfLoteEventos())
                        ? reinfPreEvento.getReinfEvento().getReinfLoteEventos().getIdentificador()
                        : null
        );
        dto.setInVal(reinfPreEvento.getDataInicioValidade());
        // For example, a pre-event with an event whose status is null reports the NAO_ENVIADO
        // description, the same as a pre-event with no event at all.
        dto.setStatus(isNotNull(reinfPreEvento.getReinfEvento()) && isNotNull(reinfPreEvento.getReinfEvento().getStatus())
                ? EnumConstStatusEnvio.get(reinfPreEvento.getReinfEvento().getStatus()).getEnumDesc()
                : EnumConstStatusEnvio.NAO_ENVIADO.getEnumDesc());
        dto.setRecibo(isNotNull(reinfPreEvento.getReinfEvento()) &&
                isNotNull(reinfPreEvento.getReinfEvento().getNrRecibo())
                ? reinfPreEvento.getReinfEvento().getNrRecibo()
                : "");
        return dto;
    }

    /**
     * Assembles one R2010 or R2020 row from values the caller has already extracted and formatted,
     * then appends the pre-event's status block. It does no lookups or null handling itself, so
     * empty strings for an absent CNO or contract type must come from the caller.
     */
    private DTOR20Res buildDTOR20Res(ReinfPreEvento pre, Long r20ResIdentificador, Long idPessoa, String nomePessoa,
                                     String cnpj, String indicadorObra, String cno, String tipoEmpreitada, String empresa) {
        DTOR20Res dto = new DTOR20Res();
        dto.setIdentificador(r20ResIdentificador);
        dto.setIdPessoa(idPessoa);
        dto.setNomePessoa(nomePessoa);
        dto.setCnpj(cnpj);
        dto.setIndicadorObra(indicadorObra);
        dto.setCno(cno);
        dto.setTipoEmpreitada(tipoEmpreitada);
        dto.setEmpresa(empresa);
        dto.setEventosReinf(getReinfPreEvento(pre));
        return dto;
    }

    /**
     * Same as buildDTOR20Res but for R4010 and R4020 rows, without the work-site and contract
     * fields.
     */
    private DTOR40Res buildDTOR40Res(ReinfPreEvento pre, Long r40ResIdentificador, Long idPessoa, String nomePessoa,
                                        String cnpj, String empresa) {
        DTOR40Res dto = new DTOR40Res();
        dto.setIdentificador(r40ResIdentificador);
        dto.setIdPessoa(idPessoa);
        dto.setNomePessoa(nomePessoa);
        dto.setCnpj(cnpj);
        dto.setEmpresa(empresa);
        dto.setEventosReinf(getReinfPreEvento(pre));
        return dto;
    }

    /**
     * Builds a row from the generated event itself. The user column shows the customer's person
     * name when an acquisition by customer exists. Otherwise it shows the supplier's person name
     * when an acquisition by supplier exists, and otherwise an empty string. When both exist, the
     * customer wins.
     */
    private DTOReinfRes buildDTOReinfRes(ReinfEvento reinfEvento) {
        DTOReinfRes dto = new DTOReinfRes();
        dto.setIdEvento(reinfEvento.getIdentificador());
        // User, type and validity all come from the event's pre-event, so the event must have one.
        dto.setIdPreEvento(reinfEvento.getPreEvento().getIdentificador());
        if (isNull(reinfEvento.getPreEvento().getAquisicaoCliente()) && isNull(reinfEvento.getPreEvento().getAquisicaoFornecedor())) {
            dto.setUsuario("");
        } else if (isNotNull(reinfEvento.getPreEvento().getAquisicaoCliente())) {
            dto.setUsuario(reinfEvento.getPreEvento().getAquisicaoCliente().getCliente().getPessoa().getNome());
        } else {
            dto.setUsuario(reinfEvento.getPreEvento().getAquisicaoFornecedor().getFornecedor().getPessoa().getNome());
        }
        // Type and start of validity are read the same way getReinfPreEvento reads them, and this
        // block adds the end of validity.
        dto.setRegistro(reinfEvento.getPreEvento().getTipoEventoReinf().getCodigo());
        dto.setTipo(isNotNull(reinfEvento.getPreEvento().getTipoEvento()) ? EnumEsocialTipoEvento.get(reinfEvento.getPreEvento().getTipoEvento()).getEnumDesc() : "INDEFINIDO");
        dto.setInVal(reinfEvento.getPreEvento().getDataInicioValidade());
        dto.setTermVal(reinfEvento.getPreEvento().getDataFimVal());
        // Status and receipt are read from the event with the same NAO_ENVIADO and empty-string
        // fallbacks. The nested status block repeats them from the same event.
        dto.setStatus(isNotNull(reinfEvento.getStatus()) ? EnumConstStatusEnvio.get(reinfEvento.getStatus()).getEnumDesc() : EnumConstStatusEnvio.NAO_ENVIADO.getEnumDesc());
        dto.setRecibo(isNotNull(reinfEvento.getNrRecibo()) ? reinfEvento.getNrRecibo() : "");
        dto.setEventosReinf(getReinfPreEvento(reinfEvento.getPreEvento()));
        return dto;
    }

//endregion

    public void getCriarEventoExclusao(Long idEvento, Long tipoEvento, CapsUsuario capsUsuario) throws ExceptionObjNotFound {
        // Handles a delete request for one record of a supported type. Type, user and item are
        // resolved first, so an unknown id throws before anything changes.
        TipoEventoReinf tipoEventoReinf = serviceTipoEventoReinfImpl.getOrThrow(tipoEvento);
        Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());

        EnumConstTipoEventoReinf enumTipo = EnumConstTipoEventoReinf.get(tipoEventoReinf.getCodigo());
        // Environment code that getVerificarEventoEnviado compares against each pre-event and that
        // is passed to the pre-event service. It is fixed here, while the listing method takes its
        // environment from the caller.
        String ambiente = "1";
        // The current moment is passed as both the start and the end date of the new pre-events.
        Date dataInicialFinal = new Date();
        switch (enumTipo) {
            // Every branch follows one rule. If the item has a sent, current event in this
            // environment, exclusion pre-events are created. Otherwise only its pre-events with no
            // generated event are deleted, and pre-events already linked to an event stay in
            // place.
            case R2010 -> {
                ItemReinf2010 itemReinf2010 = serviceItemReinf2010Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(itemReinf2010, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(itemReinf2010, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    // For example, an item with three unsent-check failures and pre-events A, B
                    // and C, where only B is linked to an event, loses A and C and keeps B.
                    for (ReinfPreEvento reinfPreEvento : itemReinf2010.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R2020 -> {
                ItemReinf2020 itemReinf2020 = serviceItemReinf2020Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(itemReinf2020, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(itemReinf2020, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : itemReinf2020.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R4010 -> {
                ItemReinf4010 itemReinf4010 = serviceItemReinf4010Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(itemReinf4010, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(itemReinf4010, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : itemReinf4010.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R4020 -> {
                ItemReinf4020 itemReinf4020 = serviceItemReinf4020Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(itemReinf4020, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(itemReinf4020, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : itemReinf4020.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R1000 -> {
                R1000 r1000 = serviceR1000Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(r1000, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(r1000, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : r1000.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R2060 -> {
                ReinfR2060 r2060 = serviceReinfR2060Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(r2060, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(r2060, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : r2060.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            case R2099 -> {
                ReinfR2099 r2099 = serviceReinfR2099Impl.getOrThrow(idEvento);
                if (getVerificarEventoEnviado(r2099, ambiente)) {
                    serviceReinfPreEventoImpl.criarPreEventosExclusao(r2099, usuario, ambiente, dataInicialFinal, dataInicialFinal);
                } else {
                    for (ReinfPreEvento reinfPreEvento : r2099.getPreEventosReinf()) {
                        if (isNull(reinfPreEvento.getReinfEvento())) {
                            serviceReinfPreEventoImpl.delete(reinfPreEvento);
                        }
                    }
                }
            }
            // Types outside the seven handled above raise E.ERP.2007.001. This includes R4040,
            // R1070, R9000, R2098 and R4099.
            default -> {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2007.001"));
            }
        }
    }


    /**
     * Exclusion for an unidentified R4020 item. Unlike getCriarEventoExclusao, it makes no sent
     * check and has no deletion path, so exclusion pre-events are requested as soon as the user
     * and item resolve. The environment and dates are fixed the same way.
     */
    public void getCriarEventoExclusao4020naoIdentificado(Long idEvento, CapsUsuario capsUsuario) throws ExceptionObjNotFound {
        Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());

        String ambiente = "1";
        Date dataInicialFinal = new Date();

        ItemReinf4020NaoIdentificado itemReinf4020NI = serviceItemReinf4020NaoIdentificadoImpl.getOrThrow(idEvento);

        serviceReinfPreEventoImpl.criarPreEventosExclusao(itemReinf4020NI, usuario, ambiente, dataInicialFinal, dataInicialFinal);

    }

    /**
     * Requests alteration or rectification pre-events for one record. No sent check is made here;
     * the resolved item goes straight to criarPreEventosAlteracaoRetificacao, with the fixed
     * environment and the current moment as both dates.
     */
    public void getRetificarEvento(Long idEvento, Long tipoEvento, CapsUsuario capsUsuario) throws ExceptionObjNotFound {
        TipoEventoReinf tipoEventoReinf = serviceTipoEventoReinfImpl.getOrThrow(tipoEvento);
        Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());

        EnumConstTipoEventoReinf enumTipo = EnumConstTipoEventoReinf.get(tipoEventoReinf.getCodigo());
        String ambiente = "1";
        Date dataInicialFinal = new Date();
        switch (enumTipo) {
            case R2010 -> {
                ItemReinf2010 itemReinf2010 = serviceItemReinf2010Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(itemReinf2010, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R2020 -> {
                ItemReinf2020 itemReinf2020 = serviceItemReinf2020Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(itemReinf2020, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R4010 -> {
                ItemReinf4010 itemReinf4010 = serviceItemReinf4010Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(itemReinf4010, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R4020 -> {
                ItemReinf4020 itemReinf4020 = serviceItemReinf4020Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(itemReinf4020, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R1000 -> {
                R1000 r1000 = serviceR1000Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(r1000, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R2060 -> {
                ReinfR2060 r2060 = serviceReinfR2060Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(r2060, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            case R2099 -> {
                ReinfR2099 r2099 = serviceReinfR2099Impl.getOrThrow(idEvento);
                serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(r2099, usuario, ambiente, dataInicialFinal, dataInicialFinal);
            }
            // The supported set matches getCriarEventoExclusao, and other types raise
            // E.ERP.2007.001.
            default -> {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2007.001"));
            }
        }
    }

    /**
     * Rectification for an unidentified R4020 item, which is resolved through its own service
     * because it is not part of the type switch.
     */
    public void getRetificarEvento4020naoIdentificado(Long idEvento, CapsUsuario capsUsuario) throws ExceptionObjNotFound {
        Usuario usuario = serviceUsuarioImpl.getOrThrow(capsUsuario.get());

        String ambiente = "1";
        Date dataInicialFinal = new Date();

        ItemReinf4020NaoIdentificado itemReinf4020NI = serviceItemReinf4020NaoIdentificadoImpl.getOrThrow(idEvento);
        serviceReinfPreEventoImpl.criarPreEventosAlteracaoRetificacao(itemReinf4020NI, usuario, ambiente, dataInicialFinal, dataInicialFinal);

    }

    /**
     * Reports whether the item has a pre-event that counts as sent and current. Such a pre-event
     * has a generated event with status 0, an environment code whose text equals ambiente, and a
     * null getEventoPosterior. The pattern switch dispatches on the runtime class: a null item
     * throws NullPointerException, and any other class reaches default and yields false.
     */
    private boolean getVerificarEventoEnviado(Object itemReinf, String ambiente) {
        switch (itemReinf) {
            case ItemReinf2010 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    // For example, with ambiente "1", a pre-event whose event has status 0,
                    // environment code 1 and no later event returns true at once. The same
                    // pre-event with environment code 2, with another status, or with a later
                    // event set is skipped. The first match ends the search.
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            case ItemReinf2020 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            // The remaining cases repeat the same predicate for each item class. A change to the
            // rule has to be applied to every case, or the types will disagree.
            case ItemReinf4010 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            case ItemReinf4020 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            case R1000 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            case ReinfR2060 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            case ReinfR2099 i -> {
                for (ReinfPreEvento reinfPreEvento : i.getPreEventosReinf()) {
                    if (isNotNull(reinfPreEvento.getReinfEvento()) &&
                            isEquals(reinfPreEvento.getReinfEvento().getStatus(), 0)
                            && (isEquals(String.valueOf(reinfPreEvento.getTipoAmbiente().getCodigo()), ambiente))
                            && isNull(reinfPreEvento.getEventoPosterior())
                    ) {
                        return true;
                    }
                }
            }
            default -> {
                return false;
            }
        }
        // Arrow cases do not fall through, so this line is reached when the matched case's loop
        // finds no qualifying pre-event. That includes an item whose pre-event list is empty.
        return false;
    }

}
