/*
 * Turns an incoming BI upload message into stored records and returns a DTO describing the result.
 * receiveAndProcessBI first checks that an active person exists for the sender's CPF/CNPJ. It then
 * finds or creates the ImportacaoBi, then a repository inside it, then a version inside that
 * repository, in that order, because each step reads the collections the previous one returned.
 * Version numbers are worked out in memory from those collections as max plus one. Only the
 * ImportacaoBi is passed to saveOrUpdate; the new repository and version are reachable only
 * through its repository list and the repository's version list.
 */
package com.fenrevio.basementorservice.service.impl.importacaobi;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBusinessIntelligence;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIImportacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceImportacaoBiRepositorioImpl {

    @Autowired
    private ServiceImportacaoBiImpl serviceImportacaoBI;
    @Autowired
    private ServiceNodoImpl serviceNodo;
    @Autowired
    private ServicePessoaImpl servicePessoaImpl;
    @Autowired
    private CompBusinessIntelligence compBusinessIntelligence;

    public DTOImportacaoBIImportacao receiveAndProcessBI(DTOImportacaoBIImportacao msg, EnumConstTipoRepositorioBI tipoRepo) throws ExceptionInvalidData, ExceptionReflection {
        Pessoa resp = servicePessoaImpl.getByCPFCNPJAtiva(msg.getCpfPessoaReponsavel());
        if (resp == null) {
            // Thrown before any lookup or creation, so an unknown or inactive responsible person
            // leaves nothing half built. The CPF is passed as the message parameter.
            throw new ExceptionInvalidData("E.ERP.0747.001", new Object[]{msg.getCpfPessoaReponsavel()});
        }
        ImportacaoBi imp = this.getImportacaoBI(msg, tipoRepo);
        RepositorioBi rep = this.getAndBuildRepositorioBI(msg, imp, resp);
        VersaoRepositorioBI ver = this.getAndBuildVersao(msg, rep, resp);
        // The instance returned by saveOrUpdate replaces imp, so the DTO is built from the saved
        // state rather than the in-memory one.
        imp = serviceImportacaoBI.saveOrUpdate(imp);
        ToolDTOBuilder<ImportacaoBi, DTOImportacaoBIImportacao> builder = new ToolDTOBuilder<>(ImportacaoBi.class, DTOImportacaoBIImportacao.class);
        DTOImportacaoBIImportacao dto = builder.toDTO(imp);
        // The mapper builds the DTO from ImportacaoBi alone, so the version numbers chosen for
        // this upload are copied in by hand.
        dto.setNumeroVersao(ver.getNumeroVersao());
        dto.setNumeroVersaoRep(rep.getNumeroVersao());
        dto.setNumeroEstrutura(ver.getNrVersaoEstruturaBI());
        return dto;
    }

    /**
     * Next control number is the stored maximum plus one, padded with zeros to six characters by
     * completaZeros. For example, a maximum of 41 gives 42, and no stored value gives 1. The
     * number is only read here and is persisted when the import is saved.
     */
    private String getNumeroControle() {
        Long res = serviceImportacaoBI.getMaxNrControle();
        if (res == null) {
            res = 0L;
        }
        res = res + 1L;
        return ToolString.completaZeros(String.valueOf(res), 6, true);
    }

    /**
     * Gaps are not filled: repositories numbered 1 and 3 give 4, and an empty list gives 1.
     */
    private Long getVersaoRepositorio(ImportacaoBi imp) {
        OptionalLong op = imp.getRepositorios().stream().mapToLong(i -> i.getNumeroVersao()).max();
        if (op.isPresent()) {
            return op.getAsLong() + 1;
        }
        return 1L;
    }

    /**
     * Same rule as getVersaoRepositorio, applied to one repository's versions: versions 1 and 2
     * give 3, and none gives 1.
     */
    private Long getMaxNrVersao(RepositorioBi rep) {
        OptionalLong op = rep.getVersaosRepositorioBI().stream().mapToLong(i -> i.getNumeroVersao()).max();
        if (op.isPresent()) {
            return op.getAsLong() + 1;
        }
        return 1L;
    }

    private RepositorioBi getAndBuildRepositorioBI(DTOImportacaoBIImportacao msg, ImportacaoBi imp, Pessoa resp) {
        // Only change type 2 may reuse an existing repository, and only when one carries the
        // requested version number. Any other type, or no match, appends a new repository.
        if (msg.getTipoAlteracao() == 2) {
            Optional<RepositorioBi> found = imp.getRepositorios().stream().filter(i -> TMethods.isEquals(i.getNumeroVersao(), msg.getNumeroVersaoRep())).findFirst();
            if (found.isPresent()) {
                return found.get();
            }
        }
        RepositorioBi rep = new RepositorioBi();
        rep.setVersaosRepositorioBI(new LinkedList<>());
        rep.setNumeroVersao(1L);
        rep.setDescricao(msg.getDescricao());
        rep.setImportacaoBi(imp);
        rep.setNomeBi(msg.getNomeBI());
        rep.setPessoaResponsavel(resp);
        rep.setTipoBi(msg.getTipoBI());
        rep.setNodos(this.getNodos(msg.getNodos()));
        // Must run before the add on the next line, or the new entry would count itself. With an
        // empty list the result is 1; adding first would make it 2.
        rep.setNumeroVersao(this.getVersaoRepositorio(imp));
        imp.getRepositorios().add(rep);
        rep.setAlteracao(msg.getAlteracao());
        rep.setDataUltimaModificacao(new Date());
        rep.setTipo(msg.getTipo());
        return rep;
    }

    private ImportacaoBi getImportacaoBI(DTOImportacaoBIImportacao msg, EnumConstTipoRepositorioBI tipoRepo) {
        // Lookup order is the local serial first, then the control number. Only when both miss is
        // a new import created, with a generated serial and the next control number.
        ImportacaoBi imp = serviceImportacaoBI.getBySerial(msg.getSerialLocalBI());
        if (imp == null) {
            imp = serviceImportacaoBI.getByNumeroControle(msg.getNumeroControle());
        }
        if (imp == null) {
            imp = new ImportacaoBi();
            imp.setRepositorios(new LinkedList<>());
            imp.setNumeroControle(this.getNumeroControle());
            imp.setSerialLocalBI(compBusinessIntelligence.generateSerialBI(msg, tipoRepo));
            imp.setDescricao(msg.getNomeBI());
            imp.setObservacoes(msg.getDescricao());
            imp.setTipoRepositorioBI(tipoRepo.getValue());
        }
        return imp;
    }

    private List<Nodo> getNodos(List<Long> nodos) {
        // A null or empty list returns a new empty list without calling the node service.
        if (nodos != null && !nodos.isEmpty()) {
            return serviceNodo.gets(nodos.toArray(new Long[]{}));
        }
        return new ArrayList<>();
    }

    private VersaoRepositorioBI getAndBuildVersao(DTOImportacaoBIImportacao msg, RepositorioBi rep, Pessoa resp) {
        // Only the highest-numbered version is checked, so an older unpublished one is never
        // reused. With versions 1 and 2 and 2 unpublished, version 2 is overwritten; if 2 is
        // published, version 3 is created.
        OptionalLong maxVer = rep.getVersaosRepositorioBI().stream().mapToLong(i -> i.getNumeroVersao()).max();
        VersaoRepositorioBI ver = null;
        // reuse the latest version while it has not been published yet
        if (maxVer.isPresent()) {
            Optional<VersaoRepositorioBI> found = rep.getVersaosRepositorioBI().stream()
                    .filter(i -> TMethods.isEquals(i.getNumeroVersao(), maxVer.getAsLong()) && !TMethods.isAffirmative(i.getPublicado())).findFirst();
            if (found.isPresent()) {
                ver = found.get();
            }
        }
        if (ver == null) {
            ver = new VersaoRepositorioBI();
            ver.setNumeroVersao(this.getMaxNrVersao(rep));
            rep.getVersaosRepositorioBI().add(ver);
        }
        // String.getBytes() uses the platform default charset.
        ver.setConteudoBI(msg.getArquivoBI().getBytes());
        ver.setDescricaoAlteracoes(msg.getAlteracao());
        ver.setPessoaResponsavel(resp);
        ver.setRepositorioBI(rep);
        // Every upload marks the version unpublished, so the next upload to this repository will
        // overwrite it again until it is published.
        ver.setPublicado((short) 0);
        ver.setDataEnvio(new Date());
        ver.setNrVersaoEstruturaBI(msg.getNumeroEstrutura());
        // When isWithData reports no structure number, it defaults to 1.
        if (!ToolMethods.isWithData(ver.getNrVersaoEstruturaBI())) {
            ver.setNrVersaoEstruturaBI(1);
        }
        return ver;
    }
}
