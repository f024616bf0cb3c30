package com.fenrevio.touchvomodel.vo.condicoespagamento.web;


public class DTOCondicoesPagamento {
}
