/*
 * Spring service for the accounting options used when settling titles, built on the generic entity
 * service around its DAO. Before a save it links every child row back to its parent record. Two
 * lookups, one by customer classification and one by title type, document type, classification,
 * payment form and company, throw a not-found exception instead of returning null. The newItem
 * methods load entities by id through sibling services and wrap each in a new, unsaved link object
 * converted to its DTO, so rows can be added to a form before saving. getOptions turns a stored
 * record into dynamic options through the helper.
 */
package com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos;

import com.fenrevio.basementor.constants.enums.opcoes.opcoescontabeisbaixatitulos.EnumConstOpContabeisBaixaTituloSections;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesCtbBaixaTitClassClientes;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.TipoDocOpcoesCtbBaixaTit;
import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosOpcoesCtbBaixaTit;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescontabeisbaixatitulos.HelperOpcoesContabeisBaixaTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.impl.tipodoc.ServiceTipoDocImpl;
import com.fenrevio.basementorservice.service.impl.tipovalorestitulos.ServiceTipoValoresTitulosImpl;
import com.fenrevio.touchvomodel.vo.opcoescontabeisbaixatitulos.web.DTOOpcoesContabeisBaixaTitulos;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesContabeisBaixaTitulosImpl extends ServiceGenericEntityImpl<OpcoesContabeisBaixaTitulos, Long, DaoOpcoesContabeisBaixaTitulosImpl> {

    @Autowired
    private ServiceTipoValoresTitulosImpl serviceTipoValoresTitulos;
    @Autowired
    private ServiceTipoDocImpl serviceTipoDoc;
    @Autowired
    private ServiceClassificacaoClientesImpl serviceClassificacaoClientes;
    @Autowired
    private HelperOpcoesContabeisBaixaTitulos helper;

    @Autowired
    public ServiceOpcoesContabeisBaixaTitulosImpl(DaoOpcoesContabeisBaixaTitulosImpl dao) {
        super(dao);
    }

    @Override
    public OpcoesContabeisBaixaTitulos beforeSaveEntity(OpcoesContabeisBaixaTitulos vo) {
        if (isWithData(vo.getOpcoesContabeisBaixaTitOp())) {
            vo.getOpcoesContabeisBaixaTitOp().forEach(i -> i.setOpcoesContabeisBaixaTitulos(vo));
        }
        if (isWithData(vo.getOpcoesCtbBaixaTitClassClientes())) {
            vo.getOpcoesCtbBaixaTitClassClientes().forEach(i -> i.setOpcoesContabeisBaixaTitulos(vo));
        }
        if (isWithData(vo.getTipoDocOpcoesCtbBaixaTit())) {
            vo.getTipoDocOpcoesCtbBaixaTit().forEach(i -> i.setOpcoesContabeisBaixaTitulos(vo));
        }
        if (isWithData(vo.getTipoValoresTitulosOpcoesCtbBaixaTit())) {
            vo.getTipoValoresTitulosOpcoesCtbBaixaTit().forEach(i -> i.setOpcoesContabeisBaixaTitulos(vo));
        }
        return vo;
    }

    /**
     * When the DAO finds nothing, this throws ExceptionObjectNotFound with code E.ERP.0650.002 and
     * the classification as its argument, so callers never receive null from it.
     */
    public OpcoesContabeisBaixaTitulos findOpcoesContabeisBaixaTituloPorClassificacaoCliente(ClassificacaoClientes classificacaoClientes) {
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getDao().findOpcoesContabeisBaixaTituloPorClassificacaoCliente(classificacaoClientes);
        if (isEquals(opcoesContabeisBaixaTitulos, null)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0650.002", new Object[]{classificacaoClientes}));
        }
        return opcoesContabeisBaixaTitulos;
    }

    /**
     * The cache key comes from the customKeyGenerator bean applied to the five arguments. When the
     * DAO finds no match, the method throws with code E.ERP.0650.001 and all five arguments, so a
     * miss never returns null.
     */
    @Cacheable(cacheNames = "OpcoesContabeisBaixaTitulos_1", keyGenerator = "customKeyGenerator", condition = "#result != null")
    public OpcoesContabeisBaixaTitulos findOpcaoContabilBaixaTituloComFormaPagCache(Short pagRec, TipoDoc tipoDoc, ClassificacaoClientes classificacaoClientes, Short formaPag, Empresa empresa) {
        OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = getDao().findOpcaoContabilBaixaTituloComFormaPag(pagRec, tipoDoc, classificacaoClientes, formaPag, empresa);
        if (isEquals(opcoesContabeisBaixaTitulos, null)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0650.001", new Object[]{pagRec, tipoDoc, classificacaoClientes, formaPag, empresa}));

        }
        return opcoesContabeisBaixaTitulos;
    }

    /**
     * The title's pagRec, document type and person classification are passed, with the payment
     * form fixed at 1. The method returns null only when the title has no document type, so
     * callers must handle both null and the not-found exception. baixa.getTitulo() must not be
     * null.
     */
    public OpcoesContabeisBaixaTitulos getOpcoesContabeisByBaixa(BaixaTitulo baixa, Empresa empresa) {
        if (baixa.getTitulo().getTipoDoc() != null) {
            Titulo t = baixa.getTitulo();
            return findOpcaoContabilBaixaTituloComFormaPagCache(t.getPagRec(), t.getTipoDoc(), t.getClassificacaoPessoa(), (short) 1, empresa);
        }
        return null;
    }

    /**
     * Each TipoDoc loaded for the ids gets a new link object with only its document type set,
     * which is then converted to its DTO. Nothing is persisted. The result keeps the order that
     * gets returns and is empty when isWithData rejects the loaded list.
     */
    public List<DTOOpcoesContabeisBaixaTitulos.DTOTipoDocOpcoesCtbBaixaTit> newItemTipoDocumentoFinanceiro(Long[] identificadores) throws ExceptionObjNotFound {
        List<TipoDoc> tipoDocumentoFinanceiro = serviceTipoDoc.gets(identificadores);
        List<DTOOpcoesContabeisBaixaTitulos.DTOTipoDocOpcoesCtbBaixaTit> res = new LinkedList<>();
        if (isWithData(tipoDocumentoFinanceiro)) {
            for (TipoDoc td : tipoDocumentoFinanceiro) {
                TipoDocOpcoesCtbBaixaTit t = new TipoDocOpcoesCtbBaixaTit();
                t.setTipoDoc(td);
                res.add(buildToDTOGeneric(t, DTOOpcoesContabeisBaixaTitulos.DTOTipoDocOpcoesCtbBaixaTit.class));
            }
        }
        return res;
    }

    public List<DTOOpcoesContabeisBaixaTitulos.DTOTipoValoresTitulosOpcoesCtbBaixaTit> newItemTipoValorTitulo(Long[] identificadores, EnumConstTipoTitulo pagRec) throws ExceptionObjNotFound, ExceptionInvalidData {
        // The title type must be chosen first, because each loaded value type is checked against
        // it below.
        if (isNull(pagRec)) {
            throw new ExceptionInvalidData("Primeiro selecione uma opção do Tipo de Título!", new Object[0]);
        }
        List<TipoValoresTitulos> tipos = serviceTipoValoresTitulos.gets(identificadores);
        List<DTOOpcoesContabeisBaixaTitulos.DTOTipoValoresTitulosOpcoesCtbBaixaTit> res = new LinkedList<>();
        if (isWithData(tipos)) {
            for (TipoValoresTitulos tipo : tipos) {
                // A value type passes if its tipoDoc equals pagRec's value, if its tipoDoc is
                // AMBOS, or if pagRec itself is AMBOS. With pagRec AMBOS, every type passes.
                // Otherwise, a type whose tipoDoc is a different, non-AMBOS value aborts the whole
                // call, and no partial list is returned.
                if (!(isEquals(tipo.getTipoDoc(), pagRec.getValue())) && !(isEquals(tipo.getTipoDoc(), EnumConstTipoTitulo.AMBOS.getValue())) && !(isEquals(EnumConstTipoTitulo.AMBOS, pagRec))) {
                    throw new ExceptionInvalidData("O Tipo Valor de Título selecionado deve ser do mesmo tipo do Título ou Ambos!", new Object[0]);
                }
                // An inactive type also aborts the entire call instead of being skipped. Only a
                // list in which every type is active and compatible produces DTOs.
                if (isAffimative(tipo.getAtivo())) {
                    TipoValoresTitulosOpcoesCtbBaixaTit t = new TipoValoresTitulosOpcoesCtbBaixaTit();
                    t.setTipoValoresTitulos(tipo);
                    res.add(buildToDTOGeneric(t, DTOOpcoesContabeisBaixaTitulos.DTOTipoValoresTitulosOpcoesCtbBaixaTit.class));
                } else {
                    throw new ExceptionInvalidData("O Tipo Valor de Título selecionado está inativo!", new Object[0]);
                }
            }
        }
        return res;
    }

    /**
     * This uses the same pattern as newItemTipoDocumentoFinanceiro: each classification loaded for
     * the ids is wrapped in an unsaved OpcoesCtbBaixaTitClassClientes and converted to its DTO.
     */
    public List<DTOOpcoesContabeisBaixaTitulos.DTOOpcoesCtbBaixaTitClassClientes> newItemClassificacaoPessoa(Long[] idCassificacaoPessoa) throws ExceptionObjNotFound {
        List<ClassificacaoClientes> classificacaoPessoa = serviceClassificacaoClientes.gets(idCassificacaoPessoa);
        List<DTOOpcoesContabeisBaixaTitulos.DTOOpcoesCtbBaixaTitClassClientes> res = new LinkedList<>();
        if (isWithData(classificacaoPessoa)) {
            for (ClassificacaoClientes c : classificacaoPessoa) {
                OpcoesCtbBaixaTitClassClientes o = new OpcoesCtbBaixaTitClassClientes();
                o.setClassificacaoClientes(c);
                res.add(buildToDTOGeneric(o, DTOOpcoesContabeisBaixaTitulos.DTOOpcoesCtbBaixaTitClassClientes.class));
            }
        }
        return res;
    }

    /**
     * The record is loaded by id, and the helper builds its items. CompOpcoes then combines those
     * items with every section constant and an empty array of extra options.
     */
    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesContabeisBaixaTitulos op = get(idOpcoes);
        EnumOpDinamicasInterface[] options = new EnumOpDinamicasInterface[0];
        return CompOpcoes.getAllOptions(helper.build(op).getItens(),
                EnumConstOpContabeisBaixaTituloSections.values(), options);
    }
}
