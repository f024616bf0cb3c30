/*
 * Manages eSocial event lots: it lists the event types and pending events open to a user, builds
 * zip files of event XML, queries a lot's status remotely and counts a lot's outcomes. Pending
 * events come from two sources, unlinked pre-events turned into new EsocEvento objects and
 * generated but unsent events, and both share one running sequence number and derived tag id. XML
 * generation runs either on a stored lot or on a lot rebuilt from a DTO. Both paths collect
 * per-event XML strings into maps keyed XML and ID_ESOC, write one temp file per distinct XML and
 * zip the files. Persistence and DTO conversion come from ServiceGenericEntityImpl and the
 * injected DAO, while XML building and remote queries go to ServiceEsocialImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocloteeventos;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.esocial.tools.ToolEsocial;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.assinaturaxml.ExceptionAssinaturaXML;
import com.fenrevio.basementorexceptions.exceptions.impl.axis.ExceptionAxis;
import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jaxb.ExceptionJaxb;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionInvalidXML;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoEsocLoteEventosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.esocevento.ServiceEsocEventoImpl;
import com.fenrevio.basementorservice.service.impl.esocial.ServiceEsocialImpl;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.identificacaoambienteesocial.ServiceIdentificacaoAmbienteEsocialImpl;
import com.fenrevio.basementorservice.service.impl.opcoesesocial.ServiceOpcoesESocialImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoesocial.ServiceTipoEventoEsocialImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;
import com.fenrevio.touchvomodel.vo.esocevento.web.DTOEsocEvento;
import com.fenrevio.touchvomodel.vo.esocloteeventos.web.DTOEsocLoteEventos;
import com.fenrevio.touchvomodel.vo.esocloteeventos.web.DTOInformacoesEventosLote;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocLoteEventosImpl extends ServiceGenericEntityImpl<EsocLoteEventos, Long, DaoEsocLoteEventosImpl> {

    /**
     * Collaborating services, assigned once by the constructor and never reassigned; they supply
     * the lookups, pre-event and event queries, XML building and remote lot queries that the
     * methods below combine.
     */
    ServiceEsocPreEventoImpl serviceEsocPreEventoImpl;
    ServiceIdentificacaoAmbienteEsocialImpl serviceIdentificacaoAmbienteEsocialImpl;
    ServiceTipoEventoEsocialImpl serviceTipoEventoEsocialImpl;
    ServiceEsocEventoImpl serviceEsocEventoImpl;
    ServiceEsocialImpl serviceEsocialImpl;
    ServiceEmpresaImpl serviceEmpresaImpl;
    ServiceEmpresaRhImpl serviceEmpresaRhImpl;
    ServiceOpcoesESocialImpl serviceOpcoesESocialImpl;

    @Autowired
    public ServiceEsocLoteEventosImpl(DaoEsocLoteEventosImpl genericDao, ServiceEsocPreEventoImpl serviceEsocPreEventoImpl, ServiceIdentificacaoAmbienteEsocialImpl serviceIdentificacaoAmbienteEsocialImpl, ServiceTipoEventoEsocialImpl serviceTipoEventoEsocialImpl, ServiceEsocEventoImpl serviceEsocEventoImpl, ServiceEsocialImpl serviceEsocialImpl, ServiceEmpresaImpl serviceEmpresaImpl, ServiceEmpresaRhImpl serviceEmpresaRhImpl, ServiceOpcoesESocialImpl serviceOpcoesESocialImpl) {
        super(genericDao);
        this.serviceEsocPreEventoImpl = serviceEsocPreEventoImpl;
        this.serviceIdentificacaoAmbienteEsocialImpl = serviceIdentificacaoAmbienteEsocialImpl;
        this.serviceTipoEventoEsocialImpl = serviceTipoEventoEsocialImpl;
        this.serviceEsocEventoImpl = serviceEsocEventoImpl;
        this.serviceEsocialImpl = serviceEsocialImpl;
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceEmpresaRhImpl = serviceEmpresaRhImpl;
        this.serviceOpcoesESocialImpl = serviceOpcoesESocialImpl;
    }

    /**
     * Before a lot is saved, points each of its events back at the lot so the child side of the
     * lot-event link is set; an empty event list leaves the lot unchanged.
     */
    @Override
    public EsocLoteEventos beforeSaveEntity(EsocLoteEventos vo) {
        vo.getEventos().forEach(i -> i.setEsocLoteEventos(vo));
        return vo;
    }

    /**
     * Chooses the DAO query by the ambiente code: a code equal to "1" uses the Prod query and any
     * other value uses the ProdRes query; both filter by the user's sector.
     */
    public List<TipoEventoEsocial> pesquisarTiposEventosEsocialSetorUsuario(SetorUsuario setorUsuario, String codigo) {
        List<TipoEventoEsocial> list = new ArrayList<>();
        if (isEquals(codigo, "1")) {
            list = genericDao.pesquisarTiposEventosEsocialSetorUsuarioProd(setorUsuario);
        } else
            list = genericDao.pesquisarTiposEventosEsocialSetorUsuarioProdRes(setorUsuario);
        return list;
    }

    /**
     * Collects everything ready to be sent for one company, event type and ambiente and returns it
     * as DTOs; unknown ambiente or type ids fail through getOrThrow, and the new events built here
     * are not saved. When chkPesquisarPrimeiros is SIM the result is capped at the first 50
     * events, with the pre-event ones first.
     */
    public List<DTOEsocEvento> buscarEventosNaoEnviados(CapsEmpresa capsEmpresa, Long idAmbiente, Long idTipoEvento, Short chkPesquisarPrimeiros) throws ExceptionObjNotFound {
        IdentificacaoAmbienteEsocial identificacaoAmbienteEsocial = serviceIdentificacaoAmbienteEsocialImpl.getOrThrow(idAmbiente);
        TipoEventoEsocial tipoEventoEsocial = serviceTipoEventoEsocialImpl.getOrThrow(idTipoEvento);


        Empresa empresa = serviceEmpresaImpl.get(capsEmpresa.get());
        EmpresaRh empresaRh = serviceEmpresaRhImpl.getByIdEmpresa(capsEmpresa.get());
        OpcoesESocial opcoesESocial = serviceOpcoesESocialImpl.get(empresa);

        List<EsocPreEvento> preEventos = serviceEsocPreEventoImpl.findPreEventosNaoVinculados(empresa, tipoEventoEsocial, identificacaoAmbienteEsocial);
        List<EsocEvento> eventosAux = serviceEsocEventoImpl.findEventosGeradosNaoEnviados(empresa, tipoEventoEsocial, identificacaoAmbienteEsocial);

        // Only an empty result from both sources is an error; one non-empty source is enough to
        // continue.
        if (!isWithData(preEventos) && !isWithData(eventosAux)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0588.008"));
        }

        // One counter numbers both passes, so sequence numbers run on without a gap: with 2
        // pre-events and 3 pending events, the new events get 1 and 2 and the existing ones 3, 4
        // and 5, leaving the counter at 6. An AtomicInteger is used because the lambdas cannot
        // reassign a local int.
        AtomicInteger contador = new AtomicInteger(1);
        List<EsocEvento> eventos = preEventos.stream().map(i -> {
            // Each pre-event becomes a fresh event with the generation time set first, because the
            // tag id is derived from that date together with the sequence number and the company's
            // eSocial options.
            EsocEvento evt = new EsocEvento();
            evt.setDataGeracao(new Date());
            evt.setDescricaoStatus(MessagesBaseMentor.getMsg("M.ERP.0588.001"));
            evt.setPreEvento(i);
            evt.setNrSeqEvtLote(contador.getAndIncrement());
            evt.setIdTagEventoEsocial(ToolEsocial.getIdEvento(opcoesESocial, evt.getDataGeracao(), evt.getNrSeqEvtLote()));
            return evt;
        }).collect(Collectors.toList());

        eventosAux.forEach(evento -> {
            // An event whose lot already has a non-empty send protocol and whose status equals 0
            // stops the whole search and reports that lot's identifier; events checked before it
            // have already been renumbered in memory.
            if (isNotNull(evento.getEsocLoteEventos()) &&
                    isNotNull(evento.getEsocLoteEventos().getNumeroProtEnvio()) &&
                    isStrWithData(evento.getEsocLoteEventos().getNumeroProtEnvio()) &&
                    isEquals(evento.getStatus(), 0)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0588.003", evento.getEsocLoteEventos().getIdentificador()));
            }
            // Pending events get a new generation date, sequence number and tag id, replacing what
            // they held, so their ids match their place in this list.
            evento.setDataGeracao(new Date());
            evento.setNrSeqEvtLote(contador.getAndIncrement());
            evento.setIdTagEventoEsocial(ToolEsocial.getIdEvento(opcoesESocial, evento.getDataGeracao(), evento.getNrSeqEvtLote()));
            eventos.add(evento);
        });

        // The company's RH record is required, but it is only checked after both lists have been
        // built.
        if (isNull(empresaRh)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0588.009"));
        }

        // contador starts at 1, so it holds the number of events plus one
        if (isEquals(chkPesquisarPrimeiros, EnumConstantsMentorSimNao.SIM.getEnumId()) && contador.get() > 50) {
            return buildToDTOGeneric(eventos.subList(0, 50), DTOEsocEvento.class);
        } else {
            return buildToDTOGeneric(eventos, DTOEsocEvento.class);
        }
    }

    /**
     * Returns the event types the user's sector may use in the given ambiente, sorted by code; an
     * unknown ambiente yields an empty list, while a known one with no types raises
     * E.ERP.0588.012.
     */
    public List<DTOEntidadeCodigoRes> tipoEvento(Long idAmbiente, Usuario usuario) {
        IdentificacaoAmbienteEsocial identificacaoAmbienteEsocial = serviceIdentificacaoAmbienteEsocialImpl.get(idAmbiente);

        List<DTOEntidadeCodigoRes> dto = new ArrayList<>();
        if (isNull(identificacaoAmbienteEsocial)) {
            return dto;
        }

        List<TipoEventoEsocial> listaTipoEventoEsocial = pesquisarTiposEventosEsocialSetorUsuario(
                usuario.getSetorUsuario(),
                identificacaoAmbienteEsocial.getCodigo()
        );

        if (!isWithData(listaTipoEventoEsocial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0588.012"));
        }

        ordernarCodigo(listaTipoEventoEsocial);

        return buildToDTOGeneric(listaTipoEventoEsocial, DTOEntidadeCodigoRes.class);
    }

    /**
     * Sorts the list in place in ascending order of codigo, using the natural ordering of the
     * code's type.
     */
    private void ordernarCodigo(List<TipoEventoEsocial> eventos) {
        eventos.sort(new Comparator<TipoEventoEsocial>() {
            @Override
            public int compare(TipoEventoEsocial o1, TipoEventoEsocial o2) {
                return o1.getCodigo().compareTo(o2.getCodigo());
            }
        });
    }

    /**
     * Loads the lot, asks ServiceEsocialImpl for each event's XML and zips the resulting files;
     * all work happens on the calling thread and the future is returned already completed.
     */
    public CompletableFuture<File> gerarXml(OpcoesESocial opcoesESocial, Long idLote)
            throws ExceptionObjNotFound, ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom, ExceptionInvalidData {

        EsocLoteEventos esocLoteEventos = getOrThrow(idLote);

        List<Map> maps = new ArrayList<Map>();

        for (EsocEvento esoc : esocLoteEventos.getEventos()) {
            // LinkedMap keeps insertion order; the XML and ID_ESOC keys set here are the ones
            // getXMLsFile reads back.
            Map m = new LinkedMap();
            m.put("XML", serviceEsocialImpl.salvarXml(esoc, opcoesESocial));
            m.put("ID_ESOC", esoc.getIdentificador());
            maps.add(m);
        }

        File result = getXMLsZipFile(maps);
        return CompletableFuture.completedFuture(result);
    }

    private File getXMLsZipFile(List<Map> map) throws ExceptionIO, ExceptionInvalidData {
        // Every call writes to a folder of its own in the temp directory, so calls do not replace
        // each other's zip.
        File zip = ToolFile.createTempFile("arquivo_xml_documentos.zip");
        ToolZipUtils.compress(zip, getXMLsFile(map));
        return zip;
    }

    /**
     * Writes one file per distinct XML string, in map order, keeping the first event's id for
     * each: if the first and third maps hold the same XML, two files are returned. Each map must
     * hold a String under XML and a Long under ID_ESOC, or the casts fail.
     */
    public List<File> getXMLsFile(List<Map> map) throws ExceptionIO, ExceptionInvalidData {
        List<File> files = new LinkedList<>();
        List<String> aux = new LinkedList<>();
        for (Map m : map) {
            // aux holds the XML texts already written; contains compares with equals, so
            // duplicates are found by content at a linear cost per lookup.
            if (!aux.contains(m.get("XML"))) {
                files.add(getXMLFile((String) m.get("XML"), (Long) m.get("ID_ESOC")));
                aux.add((String) m.get("XML"));
            }
        }
        return files;
    }

    /**
     * Same as the three-argument form with invalid-character removal turned off.
     */
    public File getXMLFile(String xml, Long idEsoc) throws ExceptionIO, ExceptionInvalidData {
        return getXMLFile(xml, idEsoc, false);
    }

    /**
     * Writes the XML into the temp directory returned by ToolFile and returns that file,
     * optionally stripping characters not allowed in XML first.
     */
    public File getXMLFile(String xml, Long idEsoc, boolean removeInvalidUTF) throws ExceptionIO, ExceptionInvalidData {
        File tmpDir = ToolFile.getFileTMPDir();
        // The file is named after idEsoc, so equal ids overwrite each other. A null id gets a
        // unique name.
        File temp = new File(tmpDir.getAbsolutePath() + File.separator + (isNotNull(idEsoc) ? idEsoc.toString() : UUID.randomUUID().toString()) + ".xml");
        if (removeInvalidUTF) {
            xml = ToolString.removeIllegalXMLChar(xml);
        }

        // Adds an ISO-8859-1 declaration only when the text does not already begin with exactly
        // "<?xml version="; null text is passed on unchanged.
        if (xml != null && !xml.startsWith("<?xml version=")) {
            xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml;
        }

        ToolFile.writeStringInFile(temp, xml);
        return temp;
    }

    /**
     * Queries the lot's status remotely through ServiceEsocialImpl with the given certificate
     * configuration and returns the updated lot as a DTO with a summary message; missing options
     * fail with E.ERP.0588.005 before any lookup.
     */
    public WebDTOResult<DTOEsocLoteEventos> consultarLoteEsocial(Long idLote, OpcoesESocial opcoesESocial, ConfiguracaoCertificado configuracaoCertificado) throws ExceptionObjNotFound, ExceptionEsocial, ExceptionJaxb, ExceptionCertificado, ExceptionAssinaturaXML, ExceptionIO, ExceptionAxis, ExceptionJDom {
        WebDTOResult w = new WebDTOResult();
        if (isNull(opcoesESocial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0588.005"));
        }

        EsocLoteEventos esocLoteEventos = serviceEsocialImpl.consultaLoteEventosEsocial(getOrThrow(idLote), opcoesESocial, configuracaoCertificado);
        boolean existDescricaoStatusDetalhada = false;
        // The loop scans every event; one event with a non-empty detailed status is enough to
        // choose the E.ERP.0588.006 message over E.ERP.0588.007.
        for (EsocEvento esocEvento : esocLoteEventos.getEventos()) {
            if (isStrWithData(esocEvento.getDescricaoStatusDetalhada())) {
                existDescricaoStatusDetalhada = true;
            }
        }

        if (existDescricaoStatusDetalhada) {
            // The lot's send description is flattened onto one line by turning line feeds into
            // spaces, then passed through substituiCaractereEspecial before it fills the message.
            w.setMessage(MessagesBaseMentor.getMsg("E.ERP.0588.006",
                    ToolString.substituiCaractereEspecial(esocLoteEventos.getDescricaoEnvio().replace('\n', ' '))));
        } else {
            w.setMessage(MessagesBaseMentor.getMsg("E.ERP.0588.007", ToolString.substituiCaractereEspecial(esocLoteEventos.getDescricaoEnvio().replace('\n', ' '))));
        }
        DTOEsocLoteEventos dto = buildToDTOGeneric(esocLoteEventos, DTOEsocLoteEventos.class);
        w.setResult(dto);
        return w;
    }

    /**
     * Counts event outcomes for a stored lot. Events with a null status fall into none of the
     * three counts, so the counts can add up to less than the total: statuses success, success,
     * warning, other and null give 2 sent, 1 with warning and 1 rejected out of 5.
     */
    public DTOInformacoesEventosLote atualizarInformacoesEventos(Long idLote) throws ExceptionObjNotFound {
        EsocLoteEventos esocLoteEventos = getOrThrow(idLote);

        Integer enviados = (int) esocLoteEventos.getEventos().stream().filter(i -> isNotNull(i.getStatus()) && isEquals(i.getStatus(),
                EnumConstESocialStatus.STATUS_SUCESSO.getValue())).count();

        Integer enviadosAdvertencia = (int) esocLoteEventos.getEventos().stream().filter(i -> isNotNull(i.getStatus()) && isEquals(i.getStatus(),
                EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue())).count();

        Integer rejeitados = (int) esocLoteEventos.getEventos().stream().filter(i -> isNotNull(i.getStatus()) && (!isEquals(i.getStatus(),
                EnumConstESocialStatus.STATUS_SUCESSO.getValue()) && !isEquals(i.getStatus(),
                EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue()))).count();

        DTOInformacoesEventosLote dto = new DTOInformacoesEventosLote();
        dto.setTotalEventos(esocLoteEventos.getEventos().size());
        dto.setEnviados(enviados);
        dto.setEnviadosAdvertencia(enviadosAdvertencia);
        dto.setRejeitados(rejeitados);

        return dto;
    }

    /**
     * Builds the same zip as gerarXml from a lot that exists only as a DTO, using the eSocial
     * options of the company in capsEmpresa; no save method is called here.
     */
    public CompletableFuture<File> gerarXmlBeforeSave(CapsEmpresa capsEmpresa, DTOEsocLoteEventos input)
            throws ExceptionObjNotFound, ExceptionInvalidXML, ExceptionEsocial, ExceptionJaxb, ExceptionIO, ExceptionJDom, ExceptionInvalidData {

        Empresa empresa = serviceEmpresaImpl.get(capsEmpresa.get());
        OpcoesESocial opcoesESocial = serviceOpcoesESocialImpl.get(empresa);

        EsocLoteEventos esocLoteEventos = buildToEntity(input);
        // Links are set both ways by hand, as beforeSaveEntity would do for the lot, and also from
        // each pre-event to its event; every event must carry a pre-event here.
        esocLoteEventos.getEventos().forEach(i -> {
            i.setEsocLoteEventos(esocLoteEventos);
            i.getPreEvento().setEsocEvento(i);
        });

        List<Map> maps = new ArrayList<Map>();

        for (EsocEvento esoc : esocLoteEventos.getEventos()) {
            Map m = new LinkedMap();
            m.put("XML", serviceEsocialImpl.salvarXml(esoc, opcoesESocial));
            m.put("ID_ESOC", esoc.getIdentificador());
            maps.add(m);
        }

        File result = getXMLsZipFile(maps);
        return CompletableFuture.completedFuture(result);
    }
}
