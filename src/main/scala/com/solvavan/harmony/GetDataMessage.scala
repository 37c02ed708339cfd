package com.solvavan.harmony

// ==================================================================================
//                                  MESSAGES
// ==================================================================================

case class GetDataMessage(lat: Double, lon: Double, query: String)
