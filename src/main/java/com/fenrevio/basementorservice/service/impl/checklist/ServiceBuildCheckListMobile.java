/*
 * Imports checklists sent by a mobile client as a JSON array and saves each one with its items,
 * its signatures and their image files. For each DTO, getCheckList finds the stored checklist by
 * user and mobile id, or starts a new one, and fills its header. setItens and setAssinaturas then
 * rebuild its item and signature lists. Each also returns that child's image files, keyed by the
 * child's index. Both maps go with the checklist to ServiceCheckListImpl.saveOrUpdate, after which
 * the saved items are checked for CRM generation. Stored image files are reused when one matches
 * the owner identifier and mobile id.
 */
package com.fenrevio.basementorservice.service.impl.checklist;

import com.fenrevio.basementor.model.vo.CheckList;
import com.fenrevio.basementor.model.vo.CheckListAssinatura;
import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.ArqCheckListAssinaturas;
import com.fenrevio.basementorbinary.model.ArqFotosItemCheckList;
import com.fenrevio.basementorbinary.service.impl.arqfotositemchecklist.ServiceBinaryArqFotosItemCheckListImpl;
import com.fenrevio.basementorbinary.service.impl.checklistassinatura.ServiceBinaryArqCheckListAssinaturaImpl;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.relacionamentopessoa.CompRelacionamentoPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.checkinoutvisita.ServiceCheckInOutVisitaImpl;
import com.fenrevio.basementorservice.service.impl.checklistassinatura.ServiceCheckListAssinaturaImpl;
import com.fenrevio.basementorservice.service.impl.checklistitem.ServiceCheckListItemImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.modelochecklist.ServiceModeloCheckListImpl;
import com.fenrevio.basementorservice.service.impl.modelochecklistitem.ServiceModeloCheckListItemImpl;
import com.fenrevio.basementorservice.service.impl.modelochecklistitemopcao.ServiceModeloCheckListItemOpcaoImpl;
import com.fenrevio.basementorservice.service.impl.origemchecklist.ServiceOrigemCheckListImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.checklist.mobile.DTOMobileCheckList;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Deprecated
public class ServiceBuildCheckListMobile extends ServiceGenericImpl {

    @Autowired
    ServiceCheckListImpl serviceCheckList;

    @Autowired
    ServiceUsuarioImpl serviceUsuarioImpl;

    @Autowired
    ServiceEmpresaImpl serviceEmpresaImpl;

    @Autowired
    ServiceModeloCheckListImpl serviceModeloCheckListImpl;

    @Autowired
    ServiceOrigemCheckListImpl serviceOrigemCheckListImpl;

    @Autowired
    ServiceCheckInOutVisitaImpl serviceCheckInOutVisitaImpl;

    @Autowired
    ServiceModeloCheckListItemImpl serviceModeloCheckListItemImpl;

    @Autowired
    ServiceModeloCheckListItemOpcaoImpl serviceModeloCheckListItemOpcaoImpl;

    @Autowired
    ServiceCheckListItemImpl serviceCheckListItem;

    @Autowired
    ServiceCheckListAssinaturaImpl serviceCheckListAssinatura;

    @Autowired
    ServiceBinaryArqFotosItemCheckListImpl serviceBinaryArqFotosItemCheckListImpl;

    @Autowired
    ServiceBinaryArqCheckListAssinaturaImpl serviceBinaryArqAssinaturasItemCheckListImpl;

    @Autowired
    CompRelacionamentoPessoa compRelacionamentoPessoa;

    /**
     * Returns the saved checklists in input order; an empty array yields an empty list.
     */
    public List<CheckList> saveAndProcessIt(String content) throws ExceptionIO {
        List<DTOMobileCheckList> data = ToolJson.readJsonList(content, DTOMobileCheckList.class);
        List<CheckList> ret = new LinkedList<>();
        for (DTOMobileCheckList dto : data) {
            CheckList checkList = getCheckList(dto);
            // The map keys are the indice values given to the rebuilt items, so key 0 holds the
            // photos of the first item sent, key 1 those of the second, and so on.
            HashMap<Integer, List<ArqFotosItemCheckList>> imagensItens = setItens(checkList, dto);
            HashMap<Integer, List<ArqCheckListAssinaturas>> imagensAssinaturas = setAssinaturas(checkList, dto);
            // The saved checklist replaces the built one, so the loop below reads the items as the
            // save returned them.
            checkList = serviceCheckList.saveOrUpdate(checkList, imagensItens, imagensAssinaturas);
            // The saved items whose option is flagged "gerar CRM" become tasks of the relationships
            // that the checklist generates, saved with it.
            for (CheckListItem item : checkList.getItensCheckList()) {
                // Each link of the chain is null-checked because an item may have no chosen
                // option, or the option no checklist option; only a gerarCRM value of exactly 1
                // triggers generation.
                if (item.getModeloCheckListItOpcao() != null && item.getModeloCheckListItOpcao().getOpcaoCheckList() != null
                        && item.getModeloCheckListItOpcao().getOpcaoCheckList().getGerarCRM() == 1) {
                    compRelacionamentoPessoa.gerarCrm(item, checkList.getRelacionamentosGerados(), checkList);
                }
            }
            ret.add(checkList);
        }
        return ret;
    }

    private CheckList getCheckList(DTOMobileCheckList ch) {
        // The user is loaded first because it is part of the lookup key and is also set on the
        // checklist.
        Usuario user = serviceUsuarioImpl.get(ch.getUsuarioIdentificador());
        CheckList vo = serviceCheckList.getCheckList(user, new BigInteger(ch.getIdMobile().toString()));
        if (vo == null) {
            vo = new CheckList();
        }
        // A creation value that is missing, zero or negative falls back to the server's current
        // time; a positive value is read as epoch milliseconds.
        if (ch.getDataCadastro() != null && (ch.getDataCadastro() > 0)) {
            vo.setDataCadastro(new Date(ch.getDataCadastro()));
        } else {
            vo.setDataCadastro(new Date());
        }
        // Checklist time and company are set unconditionally, unlike model, origin and visit
        // below, which are only replaced when their identifier passes ToolMethods.isWithData.
        vo.setDataHoraCheckList(new Date(ch.getDataHoraCheckList()));
        vo.setEmpresa(serviceEmpresaImpl.get(ch.getEmpresaIdentificador()));
        vo.setIdMobile(new BigInteger(ch.getIdMobile().toString()));
        if (ToolMethods.isWithData(ch.getModeloCheckListIdentificador())) {
            vo.setModeloCheckList(serviceModeloCheckListImpl.get(ch.getModeloCheckListIdentificador()));
        }
        if (ToolMethods.isWithData(ch.getOrigemCheckListIdentificador())) {
            vo.setOrigemCheckList(serviceOrigemCheckListImpl.get(ch.getOrigemCheckListIdentificador()));
        }
        if (ToolMethods.isWithData(ch.getCheckInOutVisitaIdentificador())) {
            vo.setCheckInOutVisita(serviceCheckInOutVisitaImpl.get(ch.getCheckInOutVisitaIdentificador()));
        }
        vo.setUsuario(user);
        vo.setObservacao(ch.getObservacao());
        return vo;
    }

    /**
     * Drops every existing item and builds a fresh one for each DTO item, so an update never keeps
     * items from the earlier version. The DTO item list must be non-null, or the loop throws
     * NullPointerException. The counter i runs from 0 in DTO order and serves as both the item's
     * indice and its key in the returned photo map.
     */
    private HashMap<Integer, List<ArqFotosItemCheckList>> setItens(CheckList vo, DTOMobileCheckList ch) {
        List<CheckListItem> itens = vo.getItensCheckList();
        itens.clear();
        HashMap<Integer, List<ArqFotosItemCheckList>> imagens = new HashMap<>();
        int i = 0;
        for (DTOMobileCheckList.CheckListItem chl : ch.getItensCheckList()) {
            CheckListItem item = new CheckListItem();
            item.setCheckList(vo);
            item.setInformadoFoto(chl.getInformadoFoto());
            if (ToolMethods.isWithData(chl.getModeloCheckListItemIdentificador())) {
                item.setModeloCheckListItem(serviceModeloCheckListItemImpl.get(chl.getModeloCheckListItemIdentificador()));
            }
            if (ToolMethods.isWithData(chl.getModeloCheckListItOpcaoIdentificador())) {
                item.setModeloCheckListItOpcao(serviceModeloCheckListItemOpcaoImpl.get(chl.getModeloCheckListItOpcaoIdentificador()));
            }
            item.setObservacao(chl.getObservacao());
            item.setIdMobile(new BigInteger(chl.getIdMobile().toString()));
            item.setIndice(i);
            itens.add(item);
            imagens.put(item.getIndice(), getImagens(item, chl));
            i++;
        }
        vo.setItensCheckList(itens);
        return imagens;
    }

    /**
     * Unlike setItens, a null signature list returns an empty map and leaves the stored signatures
     * untouched. Only a list that is present, even an empty one, clears and rebuilds them with
     * indices from 0.
     */
    private HashMap<Integer, List<ArqCheckListAssinaturas>> setAssinaturas(CheckList vo, DTOMobileCheckList ch) {
        HashMap<Integer, List<ArqCheckListAssinaturas>> map = new HashMap<>();
        if (ch.getCheckListAssinaturas() == null) {
            return map;
        }
        vo.getCheckListAssinaturas().clear();
        int i = 0;
        for (DTOMobileCheckList.CheckListAssinatura ass : ch.getCheckListAssinaturas()) {
            CheckListAssinatura assinatura = new CheckListAssinatura();
            assinatura.setCheckList(vo);
            assinatura.setIndice(i);
            assinatura.setDescricao(ass.getDescricao());
            assinatura.setIdMobile(ass.getIdMobile());
            if (ass.getTipoAssinatura() != null) {
                // The numeric signature type is narrowed to short; a null type leaves the field
                // unset.
                assinatura.setTipoAssinatura(ass.getTipoAssinatura().shortValue());
            }
            vo.getCheckListAssinaturas().add(assinatura);
            map.put(assinatura.getIndice(), getAssinaturas(assinatura, ass));
            i++;
        }
        return map;
    }

    /**
     * Each photo is looked up by item identifier and photo mobile id. A stored file only has its
     * content replaced, while a new one also receives the mobile id and item identifier. The DTO
     * photo list must be non-null.
     */
    private List<ArqFotosItemCheckList> getImagens(CheckListItem item, DTOMobileCheckList.CheckListItem checkListItem) {
        List<ArqFotosItemCheckList> ret = new LinkedList<>();
        for (DTOMobileCheckList.DTOMobileCheckListItemFoto dto : checkListItem.getFotos()) {
            ArqFotosItemCheckList itemArq = serviceBinaryArqFotosItemCheckListImpl.getArqFotosItemCheckList(item.getIdentificador(), dto.getIdMobile());
            if (itemArq == null) {
                itemArq = new ArqFotosItemCheckList();
                // The mobile id passes through String.valueOf into a BigInteger, e.g. 7 becomes
                // BigInteger 7.
                itemArq.setIdMobile(new BigInteger(String.valueOf(dto.getIdMobile())));
                itemArq.setIdItemCheckList(item.getIdentificador());
            }
            itemArq.setConteudoArquivo(dto.getFoto());
            ret.add(itemArq);
        }
        return ret;
    }

    /**
     * Each signature has exactly one image, returned as a one-element list to fit the map's value
     * type. Unlike item photos, the mobile id and signature identifier are written every time, for
     * stored and new files alike.
     */
    private List<ArqCheckListAssinaturas> getAssinaturas(CheckListAssinatura item, DTOMobileCheckList.CheckListAssinatura dto) {
        List<ArqCheckListAssinaturas> ret = new LinkedList<>();
        ArqCheckListAssinaturas arqAssinatura = serviceBinaryArqAssinaturasItemCheckListImpl.getAssinaturasCheckList(item.getIdentificador(), dto.getIdMobile());
        if (arqAssinatura == null) {
            arqAssinatura = new ArqCheckListAssinaturas();
        }
        arqAssinatura.setConteudoArquivo(dto.getFoto());
        arqAssinatura.setIdMobile(new BigInteger(dto.getIdMobile().toString()));
        arqAssinatura.setIdCheckListAssinatura(item.getIdentificador());
        ret.add(arqAssinatura);
        return ret;
    }
}
