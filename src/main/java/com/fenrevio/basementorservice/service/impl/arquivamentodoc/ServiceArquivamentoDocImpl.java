/*
 * Manages document-archiving records and their file items. It finds the records linked to an
 * entity record and groups them into DTOs per node, builds a download file from the stored item
 * contents, and saves records with defaults, item back-links and validation. Every save path here
 * goes through the overridden saveOrUpdateOnly before any item work is done. Storing, reading and
 * archiving items is delegated to the items service, and node lookups tie an entity class name to
 * its node. The validator field keeps an error container, which each save clears before it
 * validates.
 */
package com.fenrevio.basementorservice.service.impl.arquivamentodoc;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.capsules.impl.CapsGeneric;
import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoArquivamentoDocImpl;
import com.fenrevio.basementorservice.helpers.impl.arquivamentodoc.HelperArquivamentoDoc;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.tipoarquivamentodoc.ServiceTipoArquivamentoDocImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.basementorvalidator.entities.impl.arquivamentodoc.web.ValidArquivaDoc;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoDoc;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoDocRes;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoItem;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoItemDetalhes;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOGrupoArquivamentoDoc;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOGrupoArquivamentoDocRequest;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamException;

import org.springframework.stereotype.Service;

@Service
public class ServiceArquivamentoDocImpl extends ServiceGenericEntityImpl<ArquivamentoDoc, Long, DaoArquivamentoDocImpl> {

    /**
     * Holds an error container across calls, so saveOrUpdateOnly must clear it before each
     * validation.
     */
    final ValidArquivaDoc validArquivaDoc;
    final ServiceNodoImpl serviceNodoImpl;
    final ServiceArquivamentoDocItensImpl serviceArquivamentoDocItensImpl;
    final ServiceTipoArquivamentoDocImpl serviceTipoArquivamentoDocImpl;
    final HelperArquivamentoDoc helperArquivamento;
    final ServiceFileUploadImpl serviceFileUploadImpl;

    public ServiceArquivamentoDocImpl(
            DaoArquivamentoDocImpl genericDao, ValidArquivaDoc validArquivaDoc, ServiceNodoImpl serviceNodoImpl,
            ServiceArquivamentoDocItensImpl serviceArquivamentoDocItensImpl, ServiceTipoArquivamentoDocImpl serviceTipoArquivamentoDocImpl,
            HelperArquivamentoDoc helperArquivamento, ServiceFileUploadImpl serviceFileUploadImp
    ) {
        super(genericDao);
        this.validArquivaDoc = validArquivaDoc;
        this.serviceNodoImpl = serviceNodoImpl;
        this.serviceArquivamentoDocItensImpl = serviceArquivamentoDocItensImpl;
        this.serviceTipoArquivamentoDocImpl = serviceTipoArquivamentoDocImpl;
        this.helperArquivamento = helperArquivamento;
        this.serviceFileUploadImpl = serviceFileUploadImp;
    }


    /**
     * Items are removed before the record they belong to, because each item keeps a reference back
     * to its record, as set in saveOrUpdateOnly.
     */
    @Override
    public boolean delete(ArquivamentoDoc vo) {
        serviceArquivamentoDocItensImpl.deleteItens(vo.getItensDoc());
        return super.delete(vo);
    }

    /**
     * Resolves the full entity path from the given class name and passes both forms to the DAO
     * query.
     */
    public List<ArquivamentoDoc> findArquivamentoDoc(Long idRegistro, String voClass) {
        String full = UtilServiceClass.getFullPathEntity(voClass);
        return getDao().findArquivamentoDoc(idRegistro, voClass, full);
    }

    /**
     * The node from the capsule must name at least one entity class. Otherwise
     * ExceptionInvalidData with code nodo_sem_entidade is thrown, before any record is queried.
     */
    public DTOGrupoArquivamentoDoc findArquivamentoDocDTO(CapsGeneric<Nodo> caps, Long idRegistro) throws ExceptionBase {
        Nodo n = serviceNodoImpl.getOrThrow(caps.get());
        if (!ToolMethods.isStrWithData(n.getVoClasses())) {
            throw new ExceptionInvalidData("nodo_sem_entidade", new Object[]{n});
        }
        return findArquivamentoDocDTO(idRegistro, n.getVoClasses());
    }

    /**
     * The node lookup by class name comes first, so an unknown class fails before the query runs.
     * The group is headed by the entity name and the node's description and id, and holds every
     * matching record converted to a DTO.
     */
    public DTOGrupoArquivamentoDoc findArquivamentoDocDTO(Long idRegistro, String voClass) throws ExceptionBase {
        Nodo nodo = serviceNodoImpl.getNodoByVoClassOrTrhow(voClass);
        DTOGrupoArquivamentoDoc doc = new DTOGrupoArquivamentoDoc();
        doc.setEntidade(voClass);
        doc.setNodo(nodo.getDescricao());
        doc.setNodoIdentificador(nodo.getIdentificador());

        List<ArquivamentoDoc> docs = findArquivamentoDoc(idRegistro, voClass);
        List<DTOArquivamentoDoc> dtos = buildToDTO(docs, DTOArquivamentoDoc.class);

        doc.setArquivamentos(dtos);
        return doc;
    }

    /**
     * Collects the ids of the loaded record's items and re-reads the items by those ids to build
     * the file.
     */
    public File getFileArquivamento(CapsGeneric<ArquivamentoDoc> caps) throws ExceptionBase, XMLStreamException {
        ArquivamentoDoc arquivamento = getOrThrow(caps.get());
        List<Long> idItens = arquivamento.getItensDoc().stream().map(i -> i.getIdentificador()).collect(Collectors.toList());
        return getFileArquivamentoItens(idItens);
    }

    /**
     * Writes each item's stored content to a temp file named after the item. With one item that
     * file is returned as is. With two or more, the files are zipped into a new temp file and the
     * item files are removed.
     */
    public File getFileArquivamentoItens(List<Long> idItens) throws ExceptionBase, XMLStreamException {
        List<ArquivamentoDocItens> itens = serviceArquivamentoDocItensImpl.gets(idItens.toArray(Long[]::new));
        List<File> files = new LinkedList<>();
        for (ArquivamentoDocItens item : itens) {
            File temp = ToolFile.createTempFile(item.getNomeArquivo());
            byte[] data = serviceArquivamentoDocItensImpl.getFileContentData(item);
            ToolFile.writeBytesOnFile(temp, data);
            files.add(temp);
        }

        // An id list that matches no items ends here with ExceptionInvalidData instead of
        // returning a file.
        if (files.isEmpty()) {
            throw new ExceptionInvalidData("", new Object[]{});
        }
        // A single item is not zipped, so the caller receives the item's own temp file and owns
        // its cleanup.
        if (files.size() == 1) {
            return files.get(0);
        }

        // For three items, three temp files are written, packed into arquivamento.zip, and then
        // deleted in the finally block whether or not compression succeeds.
        File temp = ToolFile.createTempFile("arquivamento.zip");
        try {
            ToolZipUtils.compress(temp, files);
        } finally {
            // Each item file sits in a temp folder of its own, which goes with it.
            files.forEach(f -> { f.delete(); f.getParentFile().delete(); });
        }
        return temp;
    }


    /**
     * Builds one group per request, in input order. A lookup that throws aborts the whole list.
     */
    public List<DTOGrupoArquivamentoDoc> findArquivamentoDocDTO(List<DTOGrupoArquivamentoDocRequest> input) throws ExceptionBase {
        List<DTOGrupoArquivamentoDoc> aux = new LinkedList<>();
        for (DTOGrupoArquivamentoDocRequest req : input) {
            String entidade = req.getEntidade();
            aux.add(findArquivamentoDocDTO(req.getIdEntidade(), entidade));
        }
        return aux;
    }

    /**
     * Loads the record or throws, hands the given items to the items service, and returns the
     * record as a DTO.
     */
    public DTOArquivamentoDoc saveItens(Long idArquivamentoDoc, List<DTOArquivamentoItem> input, CapsEmpresa capsEmpresaLogado) throws ExceptionObjNotFound, ExceptionBase {
        ArquivamentoDoc arquivamento = getOrThrow(idArquivamentoDoc);
        serviceArquivamentoDocItensImpl.arquivarItens(arquivamento, input);
        return buildToDTO(arquivamento, DTOArquivamentoDoc.class);
    }

    /**
     * Loads the record or throws, then returns whatever the items service reports for the updated
     * items.
     */
    public List<DTOArquivamentoItemDetalhes> atualizarItensArquivos(Long idArquivamentoDoc, List<DTOArquivamentoItemDetalhes> input) throws ExceptionObjNotFound, ExceptionBase {
        ArquivamentoDoc arquivamento = getOrThrow(idArquivamentoDoc);
        return serviceArquivamentoDocItensImpl.atualizarItens(arquivamento, input);
    }

    /**
     * Converts the input into an entity and saves it through the overload below, so the company
     * default, field defaults and validation all apply.
     */
    public DTOArquivamentoDoc saveUpdateArquivamento(DTOArquivamentoDocRes input, CapsEmpresa idEmpresa) throws ExceptionBase {
        ArquivamentoDoc arquivamento = buildToEntity(input);
        arquivamento = saveUpdateArquivamento(arquivamento, idEmpresa);
        return buildToDTO(arquivamento, DTOArquivamentoDoc.class);
    }

    /**
     * A company is filled in only when the record has none and a company capsule was given. With a
     * null capsule the record's company stays as it is.
     */
    public ArquivamentoDoc saveUpdateArquivamento(ArquivamentoDoc arquivamento, CapsEmpresa idEmpresa) throws ExceptionBase {
        if (arquivamento.getEmpresa() == null && idEmpresa != null) {
            arquivamento.setEmpresa(getSharedData().getEmpresa(idEmpresa.get()));
        }
        arquivamento = this.saveOrUpdateOnly(arquivamento);
        return arquivamento;
    }

    /**
     * Sets defaults, keeps stored items, links items back to the record and validates before the
     * generic save. A validation failure throws ExceptionInvalidDataRuntime carrying code
     * E.GEN.000028 and the container's error text.
     */
    @Override
    public ArquivamentoDoc saveOrUpdateOnly(ArquivamentoDoc entity) {
        if (entity.getDataCadastro() == null) {
            entity.setDataCadastro(new Date());
        }
        // With no type given, the record takes the first type the type service returns.
        if (entity.getTipoArquivamentoDoc() == null) {
            entity.setTipoArquivamentoDoc(serviceTipoArquivamentoDocImpl.getFirst());
        }
        // An existing record sent without items keeps the items already stored
        if (entity.getIdentificador() != null && entity.getItensDoc().isEmpty()) {
            ArquivamentoDoc existing = get(entity.getIdentificador());
            if (existing != null && !existing.getItensDoc().isEmpty()) {
                entity.setItensDoc(existing.getItensDoc());
            }
        }

        // Every item must point back to its record before validation and saving. This also covers
        // the items copied over from the stored record above, for example record 5 sent with no
        // items inheriting its three stored items.
        for (ArquivamentoDocItens item : entity.getItensDoc()) {
            item.setArquivamentoDoc(entity);
        }
        // Clearing first keeps errors from an earlier save from failing this one.
        validArquivaDoc.clearContainer();
        validArquivaDoc.isValidData(entity);
        if (validArquivaDoc.hasErrors()) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.GEN.000028", new String[]{validArquivaDoc.getContainer().asString()}));
        }
        return super.saveOrUpdateOnly(entity);
    }

    //atualizar
    public ArquivamentoDoc saveUpdateArquivamentoitens(ArquivamentoDoc arquivamento) throws ExceptionBase {
        // The record is saved first, with defaults and validation applied, and the saved instance
        // is what the items service receives for archiving.
        arquivamento = saveOrUpdateOnly(arquivamento);
        serviceArquivamentoDocItensImpl.arquivarItens(arquivamento);
        return arquivamento;
    }

    /**
     * Starts a new record from the helper. For each upload key it reads the uploaded file data and
     * adds an item built from it. An empty key list gives a record with no items. The result is
     * saved through the overload above.
     */
    public ArquivamentoDoc saveUpdateArquivamentoitens(String descricao, String voClass, Long idRegistro, Empresa empresa, List<String> chavesArquivosAnexos) throws ExceptionBase {
        //Informações do arquivamento
        ArquivamentoDoc arquivamento = helperArquivamento.getNovoArquivamento(descricao, voClass, idRegistro, empresa);
        //Item
        for (String chave : chavesArquivosAnexos) {
            DTOUploadDownloadFileConfig.DTOItem itemChave = serviceFileUploadImpl.getFileData(chave);
            ArquivamentoDocItens item = helperArquivamento.getNovoItem(itemChave);
            arquivamento.getItensDoc().add(item);
        }


        return saveUpdateArquivamentoitens(arquivamento);
    }

    /**
     * Delegates to the DAO query for a record matching the entity id, the entity name and the
     * archiving type.
     */
    public ArquivamentoDoc getFirst(Long idEntidade, String entidade, TipoArquivamentoDoc tipoArquivamento) {
        return getDao().getFirst(idEntidade, entidade, tipoArquivamento);
    }

}
